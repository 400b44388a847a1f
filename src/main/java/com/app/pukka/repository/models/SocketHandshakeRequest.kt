/*
 * Holds the query string sent in a socket handshake request.
 */
package com.app.pukka.repository.models

data class SocketHandshakeRequest(
    var query: String = ""
)
