/*
 * Wraps a nullable, mutable ArrayList of Coin records under record, which starts as an empty list.
 */
package com.app.pukka.repository.models

import java.util.ArrayList

data class CoinsListModel(
    var record: ArrayList<Coin>? = arrayListOf()
)
