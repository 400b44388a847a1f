package com.app.pukka.repository.models

/**
 * The filter of the live stream list; unapplied by default.
 */
class LiveFilter(var filterData: GetLiveRequestModel = GetLiveRequestModel(), var isApplied: Boolean = false)
