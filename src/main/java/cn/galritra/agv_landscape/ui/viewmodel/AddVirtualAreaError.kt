/*
 * On any virtual-area failure, sets addVirtualAreaBoolean to false.
 */
package cn.galritra.agv_landscape.ui.viewmodel

fun MapEditViewModel.addVirtualAreaError(it: Throwable) {
    addVirtualAreaBoolean.value = false
}
