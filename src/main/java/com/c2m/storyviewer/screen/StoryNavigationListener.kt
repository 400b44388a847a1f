/*
 * Lets story pages ask their host to move back or forward.
 */
package com.c2m.storyviewer.screen

interface StoryNavigationListener {
    fun onPrevious()
    fun onNext()
}
