/*
 * Pairs a required access token with a required user id, both non-null strings.
 */
package com.app.pukka.repository.models

data class InstagramCodeResponseModel(val access_token: String, val user_id: String)
