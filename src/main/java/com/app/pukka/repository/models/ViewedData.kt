/*
 * Wraps the Views payload inside a viewed response.
 */
package com.app.pukka.repository.models

data class ViewedData(
    val views: Views
)
