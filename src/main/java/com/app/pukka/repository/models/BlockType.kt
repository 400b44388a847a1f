/*
 * Maps three block states to integers, from 0 for not blocked up to 2 for blocked by me.
 */
package com.app.pukka.repository.models

enum class BlockType ( val value:Int) {
    BLOCK_BY_ME(2),
    BLOCK_BY_OTHER(1),
    NOT_BLOCKED(0)

}
