package com.app.pukka.repository.models

import android.os.Parcelable

/**
 * The CREATOR that @Parcelize generates for T, which Kotlin code cannot name; it reads what T's
 * writeToParcel wrote.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Parcelable> parcelCreator(): Parcelable.Creator<T> =
    T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>
