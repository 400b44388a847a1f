/*
 * Every property has a default, so an instance can be built with no arguments.
 */
package com.app.pukka.repository.models

data class GroupUsersResponseModel(
    var data: GroupsData = GroupsData(),
    var message: String = "",
    var statusCode: Int = 0
)
