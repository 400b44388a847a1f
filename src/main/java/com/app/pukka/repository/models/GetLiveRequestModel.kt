/*
 * Pairs a FilterRequest with a verified-user switch, writes both to an Android Parcel, and
 * rebuilds them through CREATOR.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class GetLiveRequestModel(
    var filter: FilterRequest = FilterRequest(),
    var verifiedUser: Boolean = false
):Parcelable {
    /**
     * Reads the nested FilterRequest before the flag, mirroring writeToParcel. The flag comes back
     * as an int, where 0 means false.
     */
    constructor(parcel: Parcel) : this(
        filter = parcelCreator<FilterRequest>().createFromParcel(parcel),
        verifiedUser = parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        filter.writeToParcel(parcel, flags)
        parcel.writeInt(if (verifiedUser) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetLiveRequestModel> {
        override fun createFromParcel(parcel: Parcel): GetLiveRequestModel {
            return GetLiveRequestModel(parcel)
        }

        override fun newArray(size: Int): Array<GetLiveRequestModel?> {
            return arrayOfNulls(size)
        }
    }
}
