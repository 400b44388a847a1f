/*
 * Pairs a favourites request with an isApplied flag, both mutable, defaulting to a new request and
 * false.
 */
package com.app.pukka.repository.models

class FavouriteFilterModel (var filterData:GetFavouriteRequestModel = GetFavouriteRequestModel(),
                            var isApplied:Boolean = false)
