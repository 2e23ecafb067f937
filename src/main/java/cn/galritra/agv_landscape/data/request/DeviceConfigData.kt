/*
 * Request body holding a single required enable flag, with no default value.
 */
package cn.galritra.agv_landscape.data.request

data class DeviceConfigData(

	val enable: Boolean

)
