/*
 * Bundles a story request model with a flag telling whether that filter is in use.
 */
package com.app.pukka.repository.models

class StoriesFilter(
    var filterData: GetStoriesRequestModel = GetStoriesRequestModel(),
    var isApplied: Boolean = false
)
