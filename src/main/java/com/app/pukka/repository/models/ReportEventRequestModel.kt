/*
 * Title, description and event id for reporting an event, all required.
 */
package com.app.pukka.repository.models

class ReportEventRequestModel(var title: String, var description: String, var eventId: String)
