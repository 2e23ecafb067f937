/*
 * Holds a group, an optional group name, a key and a name, and lets Android pass them between
 * components as a Parcel: writeToParcel writes the four strings and CREATOR rebuilds them.
 */
package cn.galritra.agv_landscape.data.request

import android.os.Parcel
import android.os.Parcelable

data class ParamResultTwoData(
    val group1: String,
    val group1Name: String? = "",
    val key: String,
    val name: String
) : Parcelable {
    /**
     * Reads in writeToParcel's order; a null group1, key or name throws here, while group1Name may
     * stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * This order must match the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(group1)
        parcel.writeString(group1Name)
        parcel.writeString(key)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParamResultTwoData> {
        override fun createFromParcel(parcel: Parcel): ParamResultTwoData {
            return ParamResultTwoData(parcel)
        }

        override fun newArray(size: Int): Array<ParamResultTwoData?> {
            return arrayOfNulls(size)
        }
    }

}
