package com.app.pukka.views.adapters2

/**
 * The group chat's message adapter is GroupMessageAdapter; observers of GroupChatFragment name it
 * MessagesAdapter.
 */
typealias MessagesAdapter = com.nortemex.views.adapters.GroupMessageAdapter
