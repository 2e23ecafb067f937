/*
 * Holds one route's data and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same field order, because a parcel stores
 * no field names.
 */
package cn.galritra.agv_landscape.data.response

import android.os.Parcel
import android.os.Parcelable

data class RouteInfoData(
    // 拐点信息
    var controlPoints: List<ControlPoint>,
    // 路径方向
    var direction: Int,
    // 结束站点 ID
    var endStationId: String,
    // 路径唯一 ID
    var id: String,
    // 所在地图 ID
    var mapId: String,
    // 路径最大限速
    var maxSpeed: Double,
    // 路径名称
    var name: String,
    // 路径昵称
    var nickname: String,
    // 路径类型
    var shape: String,
    // 变更标识信息
    var stamp: Long,
    // 起点站点 ID
    var startStationId: String,
    // 是否启用方向
    var useDirection: Boolean,
    // 会话 UUID
    var sessionUuid: String = ""
):Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them. Each readString is asserted
     * with !!, so a null string in the parcel throws NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        // 先读数量，再逐个读取拐点
        List(parcel.readInt()) { ControlPoint.createFromParcel(parcel) },
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the constructor knows how many points to read. For example,
        // three points are written as 3 followed by three point records.
        parcel.writeInt(controlPoints.size)
        for (point in controlPoints) {
            point.writeToParcel(parcel, flags)
        }
        parcel.writeInt(direction)
        parcel.writeString(endStationId)
        parcel.writeString(id)
        parcel.writeString(mapId)
        parcel.writeDouble(maxSpeed)
        parcel.writeString(name)
        parcel.writeString(nickname)
        parcel.writeString(shape)
        parcel.writeLong(stamp)
        parcel.writeString(startStationId)
        // The flag is stored as an int, 1 for true and 0 for false. The constructor reads any
        // non-zero value back as true.
        parcel.writeInt(if (useDirection) 1 else 0)
        parcel.writeString(sessionUuid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild a RouteInfoData from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<RouteInfoData> {
        override fun createFromParcel(parcel: Parcel): RouteInfoData {
            return RouteInfoData(parcel)
        }

        override fun newArray(size: Int): Array<RouteInfoData?> {
            return arrayOfNulls(size)
        }
    }

}
