/*
 * A wrapper whose only field is a DataCall, and that field has no default.
 */
package com.app.pukka.repository.models

data class ParticipantsData(
    val data: DataCall
)
