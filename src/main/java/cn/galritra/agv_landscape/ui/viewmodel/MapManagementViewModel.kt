/*
 * Drives the map management screens: each action sends an HTTP request through rxHttpRequest and
 * httpRequestCoroutine to a /api/map or /api/program endpoint and posts the outcome to a
 * SingleLiveEvent that the screen observes. Apply, rename and delete each send their change first
 * and then fetch the list again in the same onRequest block, so the list request starts only after
 * the change request returns. The only state shared between calls is thumbReqSeq, which
 * loadMapThumbnail uses to ignore outdated responses. It also scans local zip files, giving
 * versioned duplicates numbered display names, and has a wrapper that scans on IO and calls back
 * on Main.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import android.content.Context
import android.text.format.Formatter

import androidx.lifecycle.viewModelScope

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.MapFileItem
import cn.galritra.agv_landscape.data.response.MapIds
import cn.galritra.agv_landscape.data.response.MapInfoData
import cn.galritra.agv_landscape.data.response.SessionUuidData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest
import cn.galritra.baseframe.ext.toJsonStr as toJson

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapManagementViewModel : BaseViewModel() {

    // 缩略图请求序号，用于丢弃过期的响应
    internal var thumbReqSeq = 0L

    var setProgramStatusLiveData = SingleLiveEvent<Boolean>()
    var mapInfoDataList = SingleLiveEvent<List<MapInfoData>>()
    var deleteMapBoolean = SingleLiveEvent<Boolean>()
    var updateMapBoolean = SingleLiveEvent<Boolean>()
    val updateMapFailMessage = SingleLiveEvent<String>()
    var applyMapBoolean = SingleLiveEvent<Boolean>()
    var importMapBoolean = SingleLiveEvent<Boolean>()
    val mapThumbnailResultLiveData = SingleLiveEvent<MapThumbResult>()
    var currentPage = 1
    var pageSize = 99

    /*获取地图列表相关*/
    val mapListLiveData = SingleLiveEvent<List<MapLisData>>()
    val mapListFailLiveData = SingleLiveEvent<String>()
    val batchDeleteLiveData = SingleLiveEvent<Boolean>()
    /**
     * Set to null when the server sends no thumbnail or a blank one, so observers must handle
     * null, for example by clearing the image.
     */
    val mapThumbnailBase64LiveData = SingleLiveEvent<String>()
    val startEditSessionLiveData = SingleLiveEvent<SessionUuidData>()
    val startEditSessionFailLiveData = SingleLiveEvent<String>()

    /*开始编辑*/
    fun startMapEditSessionForEditPage(mapId: String) {
        // isBlank also rejects whitespace-only ids such as "  ", so these report failure here and
        // no request is sent.
        if (mapId.isBlank()) {
            startEditSessionFailLiveData.value = "mapId 为空，无法开启编辑会话"
            return
        }

        rxHttpRequest {
            // Posts pager?.data, so a missing response or missing data reaches
            // startEditSessionLiveData as null and not as a failure event.
            onRequest = {
                val pager = httpRequestCoroutine<SessionUuidData> {
                    onRequestMethod = RequestMethod.GET
                    onRequestPath = "/api/map/getSessionUuid/${mapId}"
                }
                startEditSessionLiveData.value = pager?.data
            }
            onError = {
                startEditSessionFailLiveData.value = it.message
            }
        }
    }


    fun loadMapList(pageData: PageData) {
        rxHttpRequest {
            // Only the records of the MapList response are posted; if the response or its data is
            // null, observers receive null.
            onRequest = {
                val pager = httpRequestCoroutine<MapList> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/map/list"
                    onRequestBody = pageData.toJson()
                }
                mapListLiveData.value = pager?.data?.records
            }
            onError = {
                mapListFailLiveData.value = it.message
            }
        }
    }


    fun batchDelete(mapIds: MapIds) {
        rxHttpRequest {
            // A non-null response counts as success whatever its String payload holds; the error
            // path posts false.
            onRequest = {
                val pager = httpRequestCoroutine<String> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/map/delete"
                    onRequestBody = mapIds.toJson()
                }
                pager?.let { batchDeleteLiveData.value = true }
            }
            onError = {
                batchDeleteLiveData.value = false
            }
        }
    }

    fun loadMapThumbnail(mapId: String, width: Int, height: Int) {
        // Each call takes a new sequence number; a response is applied only if no later call has
        // started, so a slow earlier thumbnail cannot overwrite a newer one. Its onError is empty,
        // so a failed request posts nothing and shows no toast.
        val reqSeq = ++thumbReqSeq
        rxHttpRequest {
            onRequest = {
                val pager = httpRequestCoroutine<String> {
                    onRequestMethod = RequestMethod.GET
                    onRequestPath = "/api/map/thumbnail/$mapId?width=$width&height=$height"
                }

                // 只处理最新一次请求的结果
                if (reqSeq == thumbReqSeq) {
                    // Blank data is turned into null, so "" and null look the same to observers.
                    val base64 = pager?.data
                    val data = if (base64.isNullOrBlank()) null else base64
                    mapThumbnailBase64LiveData.value = data
                }
            }
            onError = {}
        }
    }



    fun applyMapAndReloadList(mapId: String, pageData: PageData) {
        // Set before the list request so that onError can tell whether the apply step already
        // reported its result.
        var applied = false
        rxHttpRequest {
            onRequest = {
                val applyPager = httpRequestCoroutine<Boolean> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/map/apply/$mapId"
                }
                applyPager?.data?.let {
                    // applied copies the server's boolean, so a false reply leaves it false, and a
                    // later error would post false a second time.
                    applied = it
                    applyMapBoolean.value = it
                }

                val listPager = httpRequestCoroutine<MapList> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/map/list"
                    onRequestBody = pageData.toJson()
                }
                mapListLiveData.value = listPager?.data?.records
            }
            onError = {
                // A failed list reload does not undo a successful apply.
                if (!applied) applyMapBoolean.value = false
            }
        }
    }

    fun renameMapAndReloadList(mapId: String, newName: String, pageData: PageData) {
        rxHttpRequest {
            onRequest = {
                val update = MapUpdateData(id = mapId, name = newName)
                val updatePager = httpRequestCoroutine<Boolean> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/map/update"
                    onRequestBody = update.toJson()
                }
                updatePager?.data?.let { updateMapBoolean.value = it }

                val listPager = httpRequestCoroutine<MapList> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/map/list"
                    onRequestBody = pageData.toJson()
                }
                mapListLiveData.value = listPager?.data?.records
            }
            onError = {
                updateMapFailMessage.value = "名称更新失败"
            }
        }
    }

    /**
     * Uses the same delete endpoint as batchDelete, wrapping the single id in a one-element
     * MapIds, but it reads the Boolean data and not just whether a response came back.
     */
    fun deleteMapAndReloadList(mapId: String, pageData: PageData) {
        rxHttpRequest {
            onRequest = {
                val pager = httpRequestCoroutine<Boolean> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/map/delete"
                    // For mapId "m1" the body is the JSON of MapIds(listOf("m1")).
                    onRequestBody = MapIds(listOf(mapId)).toJson()
                }
                pager?.data?.let { deleteMapBoolean.value = it }

                val listPager = httpRequestCoroutine<MapList> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/map/list"
                    onRequestBody = pageData.toJson()
                }
                mapListLiveData.value = listPager?.data?.records
            }
            onError = {
                deleteMapBoolean.value = false
            }
        }
    }

    /**
     * Unlike applyMapAndReloadList, the id goes in the JSON body and not the path, and any
     * non-null String data counts as success.
     */
    fun applyMapThenReloadList(mapId: DeleteId, pageData: PageData) {
        var applied = false
        rxHttpRequest {
            onRequest = {
                val pager = httpRequestCoroutine<String> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/map/apply"
                    onRequestBody = mapId.toJson()
                }

                pager?.data?.let {
                    applied = true
                    applyMapBoolean.value = true
                }

                val listPager = httpRequestCoroutine<MapList> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/map/list"
                    onRequestBody = pageData.toJson()
                }
                mapListLiveData.value = listPager?.data?.records
            }
            onError = {
                if (!applied) applyMapBoolean.value = false
            }
        }
    }

    fun getMapList(pageData: PageData) {
        rxHttpRequest {
            onRequest = {
                val pager = httpRequestCoroutine<List<MapInfoData>> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/map/list"
                    onRequestBody = pageData.toJson()
                }
                mapInfoDataList.value = pager?.data
            }
            // No onError is given here, unlike the methods above, so this method posts nothing to
            // mapInfoDataList when the request fails.
            loadingType = 1
            requestCode = "/api/map/list"
        }
    }

    fun deleteMapInfo(id: DeleteId) {
        rxHttpRequest {
            onRequest = {
                val pager = httpRequestCoroutine<Boolean> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/map/delete"
                    onRequestBody = id.toJson()
                }
                pager?.data?.let {
                    deleteMapBoolean.value = it
                }
            }
            loadingType = 0
            requestCode = "/api/map/delete"
        }
    }

    /**
     * Same update request as renameMapAndReloadList but with a caller-built MapUpdateData and no
     * list reload afterward.
     */
    fun updateMapData(mapUpdateData: MapUpdateData) {
        rxHttpRequest {
            onRequest = {
                val pager = httpRequestCoroutine<Boolean> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/map/update"
                    onRequestBody = mapUpdateData.toJson()
                }

                pager?.data?.let {
                    updateMapBoolean.value = it
                }
            }
            onError = {
                updateMapFailMessage.value = "名称更新失败～"
            }
        }
    }

    /**
     * Does blocking disk I/O on the calling thread; use loadLocalMapFilesAsync from the UI.
     */
    fun loadLocalMapFiles(context: Context): List<MapFileItem> {
        // getExternalFilesDir can return null, for example when external storage is unavailable;
        // the scan then returns an empty list.
        val dir = context.getExternalFilesDir("map") ?: return emptyList()
        if (!dir.exists()) dir.mkdirs()
        // Only regular files ending in .zip in any letter case are kept, such as "A.ZIP"; a null
        // listing becomes an empty list.
        val files = dir.listFiles { f ->
            f.isFile && f.extension.equals("zip", ignoreCase = true)
        }?.toList() ?: emptyList()

        // 自动编号 + 展示时解析版本
        val regex = Regex("""^(.+?)\+([0-9A-Za-z\-]+)$""")
        val parsed = files.map { fileName ->
            val base = fileName.nameWithoutExtension
            val m = regex.matchEntire(base)
            if (m != null) {
                val (alias, version) = m.destructured
                Triple(fileName, alias, version)
            } else {
                Triple(fileName, base, "")
            }
        }
        // groupBy keeps groups in the order their first file appears, and that order comes from
        // listFiles, which the platform does not sort.
        val grouped = parsed.groupBy { it.second } // key: alias
        val items = mutableListOf<MapFileItem>()
        grouped.forEach { (_, listFiles) ->
            if (listFiles.size == 1) {
                val (file, alias, ver) = listFiles.first()
                items.add(
                    MapFileItem(
                        file = file,
                        alias = alias,
                        version = ver,
                        displayName = alias,
                        sizeFormatted = Formatter.formatFileSize(context, file.length())
                    )
                )
            } else {
                // Every file in a duplicate group is numbered by its place in the listing:
                // "dock+v1.zip", "dock+v2.zip" and "dock.zip" share alias "dock" and show as
                // dock_1, dock_2 and dock_3.
                listFiles.forEachIndexed { index, (file, a, ver) ->
                    // 仅在重复时加 _1,_2...
                    val displayName = "${a}_${index + 1}"
                    items.add(
                        MapFileItem(
                            file = file,
                            alias = a,
                            version = ver,
                            displayName = displayName,
                            sizeFormatted = Formatter.formatFileSize(context, file.length())
                        )
                    )
                }
            }
        }
        return items
    }
    // 异步版本：在 IO 解析，Main 回调
    fun loadLocalMapFilesAsync(context: Context, onDone: (List<MapFileItem>) -> Unit) {
        // The job runs in viewModelScope, so if the ViewModel is cleared first the job is
        // cancelled and onDone may never run.
        viewModelScope.launch(Dispatchers.IO) {
            val list = this@MapManagementViewModel.loadLocalMapFiles(context)
            // Switching to Main lets onDone update views directly.
            withContext(Dispatchers.Main) {
                onDone(list)
            }
        }
    }

    fun importMap(mapFile: File) {
        rxHttpRequest {
            onRequest = {
                val pager = httpRequestCoroutine<Boolean> {
                    // Sends the file as an upload part named "file".
                    onRequestMethod = RequestMethod.UPLOAD
                    onRequestPath = "/api/map/import"
                    uploadFile(mapFile, "file")
                }
                if (pager != null) {
                    importMapBoolean.value = true
                } else {
                    importMapBoolean.value = false
                }
            }
            loadingType = 1
            requestCode = "/api/map/import"
        }
    }

    /**
     * Posts only true, when a response arrives; this method posts nothing on failure, since no
     * onError is given.
     */
    fun setProgramStatus(changeProgramStatusData: ChangeProgramStatusData) {
        rxHttpRequest {
            onRequest = {
                val pager = httpRequestCoroutine<String> {
                    onRequestMethod = RequestMethod.POST
                    onRequestPath = "/api/program/setProgramStatus"
                    onRequestBody = changeProgramStatusData.toJson()
                }

                pager?.let {
                    setProgramStatusLiveData.value = true
                }
            }
        }
    }
}
