/*
 * Parcelable filter record with a default for every property, so it can be built without
 * arguments; its var fields, such as selectedOptions and the open flags, can change later.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property to the parcel, the open flags included, and
 * data-class equality compares them too.
 */
@Parcelize
data class Filter(
    val __v: Int=0,
    val _id: String="",
    val categoryId: String="",
    val createdAt: String="",
    var filterName: String="",
    val filterType: String="",
    val findType: String="",
    val isDeleted: Boolean=false,
    val isPaid: Boolean=false,
    val moreOptions: ArrayList<String>?= arrayListOf(),
    val filterValue: ArrayList<String>?= arrayListOf(),
    var options: ArrayList<String>?= arrayListOf(),
    var selectedOptions: ArrayList<String>?= arrayListOf(),
    val orderNo: Int=0,
    val order: Int=0,
    val subCategoryName: String="",
    val updatedAt: String="",
    val selectionValue: Int=3,
    var isIamOpen: Boolean = false,
    var isSeekingOpen: Boolean = false,
    var isOpen: Boolean = false
): Parcelable
