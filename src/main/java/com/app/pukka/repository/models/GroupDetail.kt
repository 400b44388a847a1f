/*
 * Holds one group's fields as received, including timestamps kept as strings and its members as a
 * list of UsersList entries.
 */
package com.app.pukka.repository.models

import com.app.pukka.repository.models.model.UsersList

data class GroupDetail(
    val __v: Int,
    val _id: String,
    val createdAt: String,
    val groupImage: String,
    val groupName: String,
    val isGroup: Boolean,
    val join: Boolean,
    val lastMessageTime: String,
    val members: List<UsersList>,
    val updatedAt: String
)
