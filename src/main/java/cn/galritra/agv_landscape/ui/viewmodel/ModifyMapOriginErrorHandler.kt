/*
 * Turns any error from the map origin change into a false result.
 */
package cn.galritra.agv_landscape.ui.viewmodel

class ModifyMapOriginErrorHandler(private val model: MapEditViewModel): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        model.modifyMapOriginBoolean.value = false
    }
}
