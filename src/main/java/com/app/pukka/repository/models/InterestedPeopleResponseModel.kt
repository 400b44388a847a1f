/*
 * Response envelope that pairs an InterestedPeople payload with a message and an integer status
 * code.
 */
package com.app.pukka.repository.models

data class InterestedPeopleResponseModel(val data: InterestedPeople, val message: String, val statusCode: Int)
