/*
 * A filter category with its name and a nullable list of Filters, made Parcelable by hand. A
 * marker int lets a null list and an empty list survive the round trip as different values. The
 * reader must consume exactly the ints and items the writer produced, in the same order.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class AllFilter(
        var categoryname: String = "",
        val filters: List<Filters>? = ArrayList()
) : Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(categoryname)
                val filters = filters
                // A leading 0 marks a null list, 1 is followed by the size and the items
                if (filters == null) {
                        out.writeInt(0)
                } else {
                        out.writeInt(1)
                        // For example, two filters write 1, 2, then each Filters in turn. An empty
                        // list writes 1, 0 and reads back as an empty list, not null.
                        out.writeInt(filters.size)
                        for (filter in filters) {
                                filter.writeToParcel(out, flags)
                        }
                }
        }

        companion object CREATOR : Parcelable.Creator<AllFilter> {
                override fun createFromParcel(parcel: Parcel): AllFilter {
                        // The !! throws if the name is null. categoryname is non-null, so
                        // writeToParcel never stores a null here.
                        val categName = parcel.readString()!!
                        // Mirrors writeToParcel: a 0 marker restores null, otherwise the size is
                        // read and then that many Filters.
                        val fil: ArrayList<Filters>?
                        if (parcel.readInt() == 0) {
                                fil = null
                        } else {
                                val size = parcel.readInt()
                                // Capacity is preset to the read size. Each createFromParcel call
                                // consumes one Filters' data, so the loop count must equal the
                                // size written.
                                fil = ArrayList(size)
                                for (i in 0 until size) {
                                        fil.add(Filters.CREATOR.createFromParcel(parcel))
                                }
                        }
                        return AllFilter(categName,fil)
                }

                override fun newArray(size: Int): Array<AllFilter?> {
                        return arrayOfNulls(size)
                }
        }

}
