/*
 * Mutable registration form data; every field defaults to empty, and terms acceptance to false.
 */
package com.app.pukka.repository.models

class RegisterDataModel(
    var name : String = "",
    var lastName : String = "",
    var email : String = "",
    var countryCode : String = "",
    var number : String = "",
    var termsConditions: Boolean = false,
    var dob: String = ""
)
