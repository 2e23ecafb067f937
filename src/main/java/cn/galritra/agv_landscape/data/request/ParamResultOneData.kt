/*
 * Holds a parameter key, its name and a hasGroup2 flag, and packs them into a Parcel by hand. The
 * write and read sides must list the fields in the same order, and the flag travels as 1 or 0.
 */
package cn.galritra.agv_landscape.data.request

import android.os.Parcel
import android.os.Parcelable

data class ParamResultOneData(
    val hasGroup2: Boolean,
    val key: String,
    val name: String
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasGroup2) 1 else 0)
        parcel.writeString(key)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ParamResultOneData> {
        override fun createFromParcel(parcel: Parcel): ParamResultOneData {
            // Any non-zero int reads back as true, and null strings fail on !!.
            return ParamResultOneData(
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ParamResultOneData?> {
            return arrayOfNulls(size)
        }
    }
}
