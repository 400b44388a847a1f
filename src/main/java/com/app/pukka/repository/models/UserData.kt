/*
 * Pairs a Token with a User; both are mutable and default to new instances.
 */
package com.app.pukka.repository.models

data class UserData(
    var token: Token = Token(),
    var user: User = User()
)
