/*
 * Holds one map entry and makes it Parcelable by hand, so it can be passed between Android
 * components. writeToParcel and createFromParcel must keep the same field order: the boolean as an
 * int, then the floor id, the three strings, and finally the stamp.
 */
package cn.galritra.agv_landscape.data.request

import android.os.Parcel
import android.os.Parcelable

data class MapLisData(
    val apply: Boolean,
    val floorId: Int,
    val id: String,
    val name: String,
    val nickname: String,
    val stamp: Long
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (apply) 1 else 0) // 写入布尔值
        parcel.writeInt(floorId)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(nickname)
        parcel.writeLong(stamp)
    }

    companion object CREATOR : Parcelable.Creator<MapLisData> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them, and any non-zero int
         * becomes true. A null string in the parcel throws here because of !!.
         */
        override fun createFromParcel(parcel: Parcel): MapLisData {
            return MapLisData(
                apply = parcel.readInt() != 0,   // 读取布尔值
                floorId = parcel.readInt(),
                id = parcel.readString()!!,  // 非空处理
                name = parcel.readString()!!,
                nickname = parcel.readString()!!,
                stamp = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<MapLisData?> {
            return arrayOfNulls(size)
        }
    }

}
