/*
 * Response envelope for sent gifts; the defaults allow a no-argument instance.
 */
package com.app.pukka.repository.models

data class GetSendedGiftResponseModel(
    val data: SendedGiftData = SendedGiftData(),
    val message:          String = "",
    val statusCode:       Int = 0
)
