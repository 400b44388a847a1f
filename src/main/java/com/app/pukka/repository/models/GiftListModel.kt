/*
 * Mutable holder for a nullable list of Gift records, initially empty.
 */
package com.app.pukka.repository.models

import java.util.ArrayList

class GiftListModel(
    var record: ArrayList<Gift>? = arrayListOf()
)
