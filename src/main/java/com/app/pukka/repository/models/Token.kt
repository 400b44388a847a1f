/*
 * Groups the access and refresh parts; each defaults to a newly constructed instance.
 */
package com.app.pukka.repository.models

data class Token(
    val access: Access = Access(),
    val refresh: Refresh = Refresh()
)
