/*
 * Holds the editable profile fields as a Parcelable so a whole request can pass through an Android
 * Parcel. writeToParcel writes each field in a fixed order and hands nested objects to their own
 * writeToParcel. Creator.createFromParcel reads them back in the same order to rebuild the
 * constructor arguments. The platform finds that reader through the CREATOR field. A Parcel
 * carries no field names, so adding, removing or reordering a field means changing both methods
 * together.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The defaults give empty lists and empty nested objects, so an instance built with no arguments
 * still writes a complete parcel.
 */
class EditProfileRequestModel(
    var images: List<String>? = arrayListOf(),
    var nsfwImages: List<NsfwImages>? = arrayListOf(),
    var nsfwVideo: NsfwImages = NsfwImages(),
    var myFilters: List<MyFilter>? = arrayListOf(),
    var videoUrl: String = "",
    var videoName: String = "",
    var aboutMe: String = "",
    var dob: String = "",
    var displayName: String = "",
    var myHeight: Int = 0,
    var myWeight: Int = 0,
    var showAgeStatus: Boolean = false,
    var showTravelStatus: Boolean = false,
    var fromAddress: FromAddress = FromAddress(),
    var liveInAddress: FromAddress = FromAddress(),
    var hivStatus: HivStatus = HivStatus(),
    var links: Links = Links()
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeStringList records a null list as length -1, which createStringArrayList turns back
        // into null.
        out.writeStringList(images)
        // Nullable lists are written as a presence flag, then the size and the items
        val nsfwImages = this.nsfwImages
        if (nsfwImages == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(nsfwImages.size)
            for (item in nsfwImages) {
                item.writeToParcel(out, flags)
            }
        }
        // nsfwVideo is non-null, so it is written with no presence flag and its fields follow
        // directly.
        nsfwVideo.writeToParcel(out, flags)
        val myFilters = this.myFilters
        if (myFilters == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(myFilters.size)
            for (item in myFilters) {
                item.writeToParcel(out, flags)
            }
        }
        out.writeString(videoUrl)
        out.writeString(videoName)
        out.writeString(aboutMe)
        out.writeString(dob)
        out.writeString(displayName)
        out.writeInt(myHeight)
        out.writeInt(myWeight)
        // Booleans are written as ints, true as 1 and false as 0, and the reader treats any
        // non-zero value as true.
        out.writeInt(if (showAgeStatus) 1 else 0)
        out.writeInt(if (showTravelStatus) 1 else 0)
        fromAddress.writeToParcel(out, flags)
        liveInAddress.writeToParcel(out, flags)
        hivStatus.writeToParcel(out, flags)
        links.writeToParcel(out, flags)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<EditProfileRequestModel> {
        override fun createFromParcel(parcel: Parcel): EditProfileRequestModel {
            val images = parcel.createStringArrayList()
            val nsfwImages: ArrayList<NsfwImages>?
            if (parcel.readInt() == 0) {
                nsfwImages = null
            } else {
                val size = parcel.readInt()
                nsfwImages = ArrayList(size)
                for (i in 0 until size) {
                    nsfwImages.add(NsfwImages.CREATOR.createFromParcel(parcel))
                }
            }
            val nsfwVideo = NsfwImages.CREATOR.createFromParcel(parcel)
            val myFilters: ArrayList<MyFilter>?
            if (parcel.readInt() == 0) {
                myFilters = null
            } else {
                val size = parcel.readInt()
                myFilters = ArrayList(size)
                for (i in 0 until size) {
                    myFilters.add(parcelCreator<MyFilter>().createFromParcel(parcel))
                }
            }
            val videoUrl = parcel.readString()!!
            val videoName = parcel.readString()!!
            val aboutMe = parcel.readString()!!
            val dob = parcel.readString()!!
            val displayName = parcel.readString()!!
            val myHeight = parcel.readInt()
            val myWeight = parcel.readInt()
            val showAgeStatus = parcel.readInt() != 0
            val showTravelStatus = parcel.readInt() != 0
            // Both addresses are FromAddress, so one creator reads them, in the order they were
            // written.
            val addressCreator = FromAddress.CREATOR
            val fromAddress = addressCreator.createFromParcel(parcel)
            val liveInAddress = addressCreator.createFromParcel(parcel)
            val hivStatus = parcelCreator<HivStatus>().createFromParcel(parcel)
            val links = parcelCreator<Links>().createFromParcel(parcel)
            return EditProfileRequestModel(
                images,
                nsfwImages,
                nsfwVideo,
                myFilters,
                videoUrl,
                videoName,
                aboutMe,
                dob,
                displayName,
                myHeight,
                myWeight,
                showAgeStatus,
                showTravelStatus,
                fromAddress,
                liveInAddress,
                hivStatus,
                links
            )
        }

        /**
         * The platform uses this to allocate typed arrays, whose slots start null.
         */
        override fun newArray(size: Int): Array<EditProfileRequestModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditProfileRequestModel> = Creator()
    }
}
