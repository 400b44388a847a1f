/*
 * Groups a mutable list of Coin records with a totalCoins count that defaults to zero.
 */
package com.app.pukka.repository.models

data class CoinsData(
    val coins: MutableList<Coin>,
    val totalCoins: Int=0
)
