/*
 * Room table of group chats, also filled from JSON: one row per conversationId with a liked flag
 * and messages.
 */
package com.app.pukka.repository.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName

/**
 * conversationId is both the primary key and a unique index; the message list is stored through
 * ConverterChatClass.
 */
@Entity(tableName = "GroupChatData", indices = [Index(value = ["conversationId"],unique = true)])
data class GroupChatData(
    @PrimaryKey
    @SerializedName("conversationId")
    @ColumnInfo(name="conversationId")
    var conversationId: String = "",
    @SerializedName("isLiked")
    @ColumnInfo(name = "isLiked")
    var isLiked: Boolean = false,
    @SerializedName("messages")
    @TypeConverters(ConverterChatClass::class)
    var messages: List<Message>? = arrayListOf()
)
