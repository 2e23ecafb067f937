/*
 * Records any error from rotating the map origin as a false result.
 */
package cn.galritra.agv_landscape.ui.viewmodel

class RotateMapOriginErrorHandler(private val model: MapEditViewModel): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        model.rotateMapOriginBoolean.value = false
    }
}
