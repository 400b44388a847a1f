/*
 * Response body for adding participants: participant data, message, status code.
 */
package com.app.pukka.repository.models

data class AddParticipantsResponseModel(
        val data: ParticipantsData,
        val message: String,
        val statusCode: Int
)
