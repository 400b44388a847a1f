/*
 * Gift list and coin total from the "record" and "totalCoins" JSON fields, made Parcelable by
 * writing each field by hand.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GiftsData(
    @SerializedName("record")
    val gifts: List<Gift>,
    @SerializedName("totalCoins")
    val totalCoins: Int
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Layout is count, each Gift, then totalCoins, and createFromParcel must read in this
        // order; for example, 2 gifts write int 2, gift, gift, total.
        parcel.writeInt(gifts.size)
        gifts.forEach {
            it.writeToParcel(parcel,flags)
        }
        parcel.writeInt(totalCoins)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftsData> {
        override fun createFromParcel(parcel: Parcel): GiftsData {
            val giftSize = parcel.readInt()
            val gift = mutableListOf<Gift>()
            parcel.apply {
                // The range is empty when giftSize is 0, so no Gift is read.
                for (index in 1..giftSize){
                    gift.add(Gift.CREATOR.createFromParcel(this))
                }
            }
            // totalCoins is read only after every gift has been consumed.
            return GiftsData(gift,parcel.readInt())
        }

        override fun newArray(size: Int): Array<GiftsData?> {
            return arrayOfNulls(size)
        }
    }
}
