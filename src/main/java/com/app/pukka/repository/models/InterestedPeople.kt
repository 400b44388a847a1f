/*
 * Wraps a list of OtherProfile entries in a single data field.
 */
package com.app.pukka.repository.models

data class InterestedPeople(val data: List<OtherProfile>)
