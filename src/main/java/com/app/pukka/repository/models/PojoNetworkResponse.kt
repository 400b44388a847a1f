/*
 * Two flags that report whether a request succeeded and whether the session expired.
 */
package com.app.pukka.repository.models

data class PojoNetworkResponse(val isSuccess:Boolean, val isSessionExpired:Boolean)
