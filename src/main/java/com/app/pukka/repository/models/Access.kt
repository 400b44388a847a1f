/*
 * Holds an access token and its expiry, both strings.
 */
package com.app.pukka.repository.models

data class Access(
        var accessToken: String = "",
        var expires: String = ""
)
