/*
 * Bundles the filters for one request: age, seekingHeight, seekingWeigth and distance objects
 * built by default, a nullable filter list starting empty, and three display flags that start
 * false.
 */
package com.app.pukka.repository.models

data class ApplySeekingRequestModel(
    val age: Age = Age(),
    val seekingHeight: SeekingHeight = SeekingHeight(),
    val seekingWeigth: SeekingWeigth = SeekingWeigth(),
    val data: List<MyFilter>? = arrayListOf(),
    val distance: Distance = Distance(),
    val isShowOnline:Boolean = false,
    val isShowVerifiedUsers:Boolean = false,
    val isShowUsersWithProfileVideos:Boolean = false
)
