/*
 * Holds mutable event filter settings: distance defaulting to 100, plus start and end date
 * strings.
 */
package com.app.pukka.repository.models

class EventFilterModel(var distance:Int = 100, var startDate:String = "", var endDate:String = "")
