package cn.galritra.agv_landscape.data.response

import android.os.Parcel
import android.os.Parcelable

/**
 * A bend point of a route (map coordinates). Parcelable because RouteInfoData writes its points
 * into its own parcel and reads them back with CREATOR.createFromParcel.
 */
data class ControlPoint(
    val x: Double,
    val y: Double
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(x)
        parcel.writeDouble(y)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ControlPoint> {
        override fun createFromParcel(parcel: Parcel): ControlPoint =
            ControlPoint(parcel.readDouble(), parcel.readDouble())

        override fun newArray(size: Int): Array<ControlPoint?> = arrayOfNulls(size)
    }
}
