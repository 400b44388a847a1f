/*
 * Lets Room convert a conversation's message list to Gson JSON and back; null stays null both
 * ways.
 */
package com.app.pukka.repository.models

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a conversation's messages as one JSON column.
 */
class ConverterChatClass {
    @TypeConverter
    fun fromMessages(messages: List<Message>?): String? = messages?.let { Gson().toJson(it) }

    /**
     * The TypeToken keeps the element type that erasure would otherwise lose.
     */
    @TypeConverter
    fun toMessages(json: String?): List<Message>? =
        json?.let { Gson().fromJson(it, object : TypeToken<List<Message>>() {}.type) }
}
