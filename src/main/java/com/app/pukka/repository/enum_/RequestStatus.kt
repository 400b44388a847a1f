/*
 * Lists three request states, each carrying a fixed human-readable label string.
 */
package com.app.pukka.repository.enum_

enum class RequestStatus(val label: String) {
    PENDING("Pending"),
    CONFIRM("Confirm"),
    REJECTED("Rejected")
}
