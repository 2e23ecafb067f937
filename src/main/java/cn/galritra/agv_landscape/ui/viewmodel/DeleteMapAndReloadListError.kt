/*
 * Error callback that reports the delete as failed by posting false to deleteMapBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

/**
 * 删除地图并刷新地图列表：请求失败时回调。
 */
internal class DeleteMapAndReloadListError(
    private val model: MapManagementViewModel
) : (Throwable) -> Unit {
    override fun invoke(_it: Throwable) {
        model.deleteMapBoolean.postValue(false)
    }
}
