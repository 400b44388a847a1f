// Stand-in for the GIPHY SDK (com.giphy.sdk.core.models.enums.RatingType), not served by the registry.
package com.giphy.sdk.core.models.enums

enum class RatingType { r, y, g, pg, pg13, unrated }
