/*
 * Lists maps from the view model in a one-column grid. The user can search them, keep one
 * normal-mode selection whose thumbnail is shown, or long-press into a multi-select mode for batch
 * deletion. Adapter callbacks, the search watcher and the view model observers all lead into
 * applyFilter or syncCurrentNormalSelection. These keep currentNormalSelectedId and
 * currentNormalSelectedItem in step with the adapter and request the thumbnail, which waits in
 * pendingThumbMapId until the image view is measured. Editing first starts a session, after
 * pausing a running program if the user confirms, and opens the edit screen once the session UUID
 * arrives; onResume reloads the current page each time.
 */
package cn.galritra.agv_landscape.ui.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.api.NetUrl
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.MapIds
import cn.galritra.agv_landscape.data.response.ProgramControlAction
import cn.galritra.agv_landscape.data.response.RuntimeState
import cn.galritra.agv_landscape.databinding.ActivityMapListBinding
import cn.galritra.agv_landscape.ui.adapter.MapListAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapManagementViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView
import cn.galritra.agv_landscape.ui.widget.CenterTaskConfirmPopupView
import cn.galritra.agv_landscape.ui.widget.MapListItemMoreOptionsAttachPopupView
import cn.galritra.agv_landscape.ui.widget.MapListMoreOptionsAttachPopupView
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusPopupView
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.ext.toStartActivity
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import rxhttp.toDownloadFlow
import rxhttp.wrapper.param.RxHttp
import java.io.File

/**
 * Pairs MapManagementViewModel with the map-list binding; all UI wiring happens in initView and
 * all view model results are handled in observeData.
 */
class MapListActivity : BaseActivity<MapManagementViewModel,ActivityMapListBinding>() {

    /**
     * 地图列表适配器
     * adapter：普通模式下点击列支持单选，长按进入多选模式
     * 多选模式下，点击列表项执行多选切换
     */
    private val adapter: MapListAdapter by lazy {
        // The adapter picks which callback to fire based on its mode; onToggleSelect refers back
        // to this lazy adapter, which already exists by the time a click can arrive.
        MapListAdapter(
            onEnterMultiSelect = { item ->
                //长按进入多选，并选中当前项
                enterMultiSelect(item)
            },
            onToggleSelect = { item ->
                //多选中，点击切换选中/取消选中
                adapter.toggleSelection(item)
                updateBottomBar()
            },
            onClickNormal = { item ->
                //普通模式，点击当前项，单选并更新缩略图
                syncCurrentNormalSelection(item)
            },
            moreActionListener = object : MapListItemMoreOptionsAttachPopupView.OnPopupActionListener{
                // Selects the item first so the thumbnail follows it, then applies the map and
                // reloads the same page so the list reflects the change.
                override fun onApply(item: MapLisData) {
                    syncCurrentNormalSelection(item)
                    val page = PageData(mViewModel.pageSize, mViewModel.currentPage)
                    mViewModel.applyMapAndReloadList(item.id, page)
                }

                override fun onRename(item: MapLisData) {
                    // The rename dialog is prefilled with the nickname, falling back to the raw
                    // name when the nickname is blank.
                    val oldName = item.nickname.ifBlank { item.name }
                    // The popup is kept in a field so its own listener can dismiss it through that
                    // field; a later rename replaces the reference.
                    centerInputPopupView = CenterInputPopupView(
                        this@MapListActivity,
                        getString(R.string.rename_map_title),
                        getString(R.string.enter_new_map_name_prompt),
                        oldName
                    ).apply {
                        setOnPopupActionListener(object : CenterInputPopupView.OnPopupActionListener{
                            override fun onCancel() {
                                centerInputPopupView?.dismiss()
                            }

                            override fun onConfirm(inputText: String) {
                                val page = PageData(mViewModel.pageSize, mViewModel.currentPage)
                                // The entered text is passed on unchanged; success and failure are
                                // reported by the updateMapBoolean and updateMapFailMessage
                                // observers.
                                mViewModel.renameMapAndReloadList(item.id, inputText, page)
                                centerInputPopupView?.dismiss()
                            }

                        })
                    }
                    // Back and outside touches are disabled, so the dialog closes only through its
                    // cancel or confirm buttons.
                    XPopup.Builder(this@MapListActivity).dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(centerInputPopupView)
                        .show()
                }

                override fun onDownload(item: MapLisData) {
                    downloadMap(item)
                }

                override fun onDelete(item: MapLisData) {
                    // Reuses the shared centerCommonPopupView field, the same one the batch delete
                    // dialog uses; whichever dialog was built last is the one dismissed.
                    centerCommonPopupView = CenterCommonPopupView(
                        this@MapListActivity,
                        getString(R.string.delete_map),
                        getString(R.string.delete_map_irreversible_warning)
                    ).apply {
                        setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener{
                            override fun onCancel() {
                                centerCommonPopupView?.dismiss()
                            }

                            override fun onConfirm() {
                                val page = PageData(mViewModel.pageSize, mViewModel.currentPage)
                                // Deletes one map and reloads the current page; the toast comes
                                // from the deleteMapBoolean observer.
                                mViewModel.deleteMapAndReloadList(item.id, page)
                                centerCommonPopupView?.dismiss()
                            }
                        })
                    }
                    XPopup.Builder(this@MapListActivity).dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(centerCommonPopupView)
                        .show()
                }
            }
        )
    }

    /**
     * current selected map list data
     */
    var currentNormalSelectedId: String? = null
    /**
     * Always assigned together with currentNormalSelectedId, and both are cleared together; the
     * edit button reads this item, not the id.
     */
    private var currentNormalSelectedItem: MapLisData? = null
    /**
     * 缓存完整列表，用来进行搜索过滤
     */
    private var fullList: List<MapLisData> = emptyList()

    /**
     * Both popup fields are reassigned each time a dialog is built and are dismissed only through
     * these references.
     */
    var centerCommonPopupView: CenterCommonPopupView ?= null
    var centerInputPopupView: CenterInputPopupView ?= null
    /**
     * 缩略图大小：用 View 实测后缓存
     */
    var thumbW = 0
    /**
     * Both sizes stay 0 until the post block in initView measures the image view; requestThumbnail
     * treats 0 as not yet ready.
     */
    var thumbH = 0

    /**
     * Holds only the latest id requested before measurement; earlier ones are overwritten and it
     * is replayed once, then cleared.
     */
    private var pendingThumbMapId: String? = null
    /**
     * Cancelled before each new decode, so a slow decode for an older result does not keep running
     * alongside the newer one.
     */
    private var decodeJob: Job? = null

    /**
     * 等待编辑会话返回时对应的地图
     */
    var pendingEditMapItem: MapLisData? = null

    /**
     * All setup runs inside one try block, so an exception logs its message and skips every step
     * after the failing one, including observeData.
     */
    override fun initView(savedInstanceState: Bundle?) {
        try {
            immersive(this, color = 0x00000000, darkMode = true)
            setNavigationBar(this, false)
            mBind.recyclerViewMapList.apply {
                // One span makes the grid a single column, with dividers drawn by the grid
                // decoration.
                grid(1)
                divider {
                    orientation = DividerOrientation.GRID
                }
                adapter = this@MapListActivity.adapter
            }

            mBind.robotInfoStatusBar.setOnClickListener {
                // The robot status popup can be closed by back or outside touch, unlike the
                // confirmation dialogs in this screen.
                XPopup.Builder(this)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
                    .hasNavigationBar(false)
                    .asCustom(RobotInfoStatusPopupView(this, programControlVM))
                    .show()
            }

            // 初始隐藏底部批量删除栏
            mBind.linDelete.visibility = View.GONE
            // The done button only leaves multi-select; it does not delete anything.
            mBind.btnSelectComplete.text = getString(R.string.done)
            mBind.btnSelectComplete.setOnClickListener {
                //完成后退出多选
                exitMultiSelect()
            }
            // With nothing selected, a toast is shown and no confirmation dialog is built.
            mBind.btnSelectDelete.setOnClickListener {
                val ids = adapter.getSelectedIds()
                if (ids.isEmpty()) {
                    toast(getString(R.string.please_select_map_first))
                    return@setOnClickListener
                }
                centerCommonPopupView = CenterCommonPopupView(
                    this,
                    getString(R.string.batch_delete_map),
                    getString(R.string.batch_delete_map_tip, ids.size)
                ).apply {
                    setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener{
                        override fun onCancel() {
                            centerCommonPopupView?.dismiss()
                        }

                        override fun onConfirm() {
                            // The result arrives through batchDeleteLiveData, whose observer exits
                            // multi-select and reloads only on success.
                            mViewModel.batchDelete(
                                MapIds(ids)
                            )
                            centerCommonPopupView?.dismiss()
                        }
                    })
                }
                XPopup.Builder(this).dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(centerCommonPopupView).show()
            }
            // 获取图片显示区域的尺寸，触发缩略图加载
            mBind.ivMapThumbnail.post {
                // post runs after layout, so width and height are real values here; a selection
                // made before this point has its thumbnail request replayed.
                thumbW = mBind.ivMapThumbnail.width
                thumbH = mBind.ivMapThumbnail.height
                pendingThumbMapId?.let {
                    requestThumbnail(it)
                    pendingThumbMapId = null
                }
            }

            //搜索过滤，动态输入实时过滤
            mBind.etSearch.addTextChangedListener(object : android.text.TextWatcher {
                override fun afterTextChanged(s: android.text.Editable?) {
                    // Filters on every edit; a null editable becomes an empty string, which
                    // restores the full list.
                    applyFilter(s?.toString().orEmpty())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            // 搜索回车取消焦点
            mBind.etSearch.setOnEditorActionListener { _, actionId, event ->
                val isEnter =
                    actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH ||
                            (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
                // Returning isEnter consumes only the search or enter-down action, so other editor
                // actions keep their default handling.
                if (isEnter) {
                    mBind.etSearch.clearFocus()
                }
                isEnter
            }

            /**
             * 点击进入地图编辑界面，程序运行中需先确认
             */
            mBind.tvEditMap.setOnClickListener {
                // Editing uses the normal-mode selection, which exists whenever the filtered list
                // is non-empty.
                val item = currentNormalSelectedItem
                if (item == null) {
                    ToastUtils.show(getString(R.string.please_select_one_map))
                    return@setOnClickListener
                }

                // The runtime state is read from the status bar as a raw string and compared with
                // the string form of RuntimeState.Running.
                val stateNow =
                    mBind.robotInfoStatusBar.currentState().runtimeStateRaw
                // Only the running state triggers the confirmation; any other state, including
                // paused, goes straight to starting the session.
                if (stateNow == RuntimeState.Running.toString()) {
                    CenterTaskConfirmPopupView(
                        this@MapListActivity
                    ).apply {
                        setOnPopupActionListener(object : CenterTaskConfirmPopupView.OnPopupActionListener{
                            override fun onCancel() {
                                this@apply.dismiss()
                            }
                            override fun onConfirm() {
                                this@apply.dismiss()
                                // Running is passed explicitly, so Pause with Running always
                                // produces the run-to-pause request and the let branch always
                                // sends it.
                                val pauseReq =
                                    buildChangeProgramStatusFor(ProgramControlAction.Pause, RuntimeState.Running)
                                pauseReq?.let { sendSetProgramStatus(it) }

                                //enter edit page
                                pendingEditMapItem = item
                                // The button stays disabled until either start-session observer
                                // re-enables it, so repeated taps cannot request a second session
                                // meanwhile.
                                mBind.tvEditMap.isEnabled = false
                                // The session result is matched to pendingEditMapItem in the
                                // startEditSessionLiveData observer.
                                mViewModel.startMapEditSessionForEditPage(item.id)
                            }
                        }
                        )
                    }.also {
                        XPopup.Builder(this@MapListActivity)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .hasNavigationBar(false)
                            .asCustom(it).show()
                    }
                }else{
                    // enter edit page
                    pendingEditMapItem = item
                    // Same path as after confirmation, but without sending a pause request.
                    mBind.tvEditMap.isEnabled = false
                    mViewModel.startMapEditSessionForEditPage(item.id)
                }
            }
            // Observers are registered once, here, before the add button is wired.
            observeData()
            /**
             * 添加地图
             */
            mBind.ivAdd.setOnClickListener {
                // The add options popup is anchored to the add icon and drawn without a shadow
                // background.
                XPopup.Builder(this)
                    .hasShadowBg(false)
                    .hasNavigationBar(false)
                    .isLightStatusBar(true)
                    .atView(mBind.ivAdd)
                    .hasStatusBarShadow(false)
                    .isDarkTheme(false)
                    .asCustom(MapListMoreOptionsAttachPopupView(this)).show()
            }
            mBind.ivBack.setOnClickListener {
                finish()
            }
        } catch (e: Exception) {
            // A null message is logged as the text "null".
            Logger.e(e.message.toString())
        }
    }


    // ---------------- program status ----------------
    private object ProgramTransitions {
        /**
         * Transition names that are sent alongside a command string in ChangeProgramStatusData.
         */
        const val RUN_TO_PAUSE = "run-to-pause"
        const val PAUSE_RESUME_RUN = "pause-resume-run"
        const val RUN_TO_STOP = "run-to-stop"
        const val PAUSE_TO_STOP = "pause-to-stop"
        const val PAUSE_TO_STEP = "pause-to-step"
        const val STOP_TO_RUN = "stop-to-run"
    }
    /**
     * Maps an action and the current runtime state to a request, returning null when that
     * transition is not allowed. For example, Stop with Paused gives pause-to-stop with STOP, Step
     * with Running gives null, and any action not listed gives null.
     */
    private fun buildChangeProgramStatusFor(
        action: ProgramControlAction,
        runtime: RuntimeState?
    ): ChangeProgramStatusData? {
        return when (action) {
            ProgramControlAction.Pause -> {
                if (runtime == RuntimeState.Running) {
                    ChangeProgramStatusData(ProgramTransitions.RUN_TO_PAUSE, "PAUSE")
                } else null
            }
            ProgramControlAction.Stop -> {
                when (runtime) {
                    RuntimeState.Running -> ChangeProgramStatusData(ProgramTransitions.RUN_TO_STOP, "STOP")
                    RuntimeState.Paused  -> ChangeProgramStatusData(ProgramTransitions.PAUSE_TO_STOP, "STOP")
                    else -> null
                }
            }
            ProgramControlAction.Step -> {
                if (runtime == RuntimeState.Paused) {
                    ChangeProgramStatusData(ProgramTransitions.PAUSE_TO_STEP, "STEP")
                } else null
            }
            else -> null
        }
    }
    /**
     * Forwards the request to the view model without checking the state again.
     */
    fun sendSetProgramStatus(data: ChangeProgramStatusData) {
        mViewModel.setProgramStatus(data)
    }
    private fun observeData() {
        // Thumbnail results are matched to the current selection by map id; a result for another
        // map, or one arriving when nothing is selected, is ignored.
        mViewModel.mapThumbnailResultLiveData.observe(this) { res ->
            // 防止图片错位：仅当当前选中仍是这张图时才显示
            val current = currentNormalSelectedId
            if (current.isNullOrBlank() || res.mapId != current) return@observe
            decodeJob?.cancel()
            // Decoding runs on the Default dispatcher, and only setting the image runs on Main.
            // The id is checked again there because the selection can change while decoding.
            decodeJob = lifecycleScope.launch(Dispatchers.Default) {
                // 解码
                val bmp = decodeBase64ToBitmap(res.base64, thumbW.takeIf { it > 0 } ?: 800, thumbH.takeIf { it > 0 } ?: 800)
                withContext(Dispatchers.Main) {
                    if (currentNormalSelectedId != res.mapId) return@withContext
                    if (bmp != null) mBind.ivMapThumbnail.setImageBitmap(bmp)
                    else mBind.ivMapThumbnail.setImageDrawable(null)
                }
            }
        }
        // Stores the full list and picks the first item as the default selection only when nothing
        // is selected yet. It then reapplies the current search text, so the visible list and
        // selection follow the reload.
        mViewModel.mapListLiveData.observe(this) { list ->
            fullList = list
            // 初始化默认普通态选中项为列表第一条
            if (currentNormalSelectedId == null && list.isNotEmpty()) {
                currentNormalSelectedId = list.first().id
                currentNormalSelectedItem = list.first()
            }
            applyFilter(mBind.etSearch.text?.toString().orEmpty())

            // In multi-select the delete count is refreshed, since reloaded items may change which
            // selected ids remain.
            if (adapter.multiSelectMode) updateBottomBar()
        }

        // On success the list is reloaded after leaving multi-select, so deleted maps disappear
        // from both fullList and the adapter.
        mViewModel.batchDeleteLiveData.observe(this) { success ->
            if (success) {
                toast(getString(R.string.delete_success))
                exitMultiSelect()
                reload()
            } else {
                toast(getString(R.string.delete_failure))
            }
        }

        // This path decodes directly in the observer and does not check the selected id, unlike
        // mapThumbnailResultLiveData.
        mViewModel.mapThumbnailBase64LiveData.observe(this) { base64 ->
            val bitmap = decodeBase64ToBitmap(
                base64,
                thumbW.takeIf { it > 0 } ?: 800,
                thumbH.takeIf { it > 0 } ?: 800
            )
            if (bitmap != null) {
                mBind.ivMapThumbnail.setImageBitmap(bitmap)
            } else {
                mBind.ivMapThumbnail.setImageDrawable(null)
            }
        }

        // Apply success or failure is only reported here; the list reload was already requested
        // together with the apply.
        mViewModel.applyMapBoolean.observe(this) { success ->
            toast(getString(if (success) R.string.apply_success else R.string.apply_failure))
        }

        mViewModel.updateMapBoolean.observe(this) { success ->
            if (success) toast(getString(R.string.rename_success))
        }

        // A blank failure message falls back to the generic rename failure text.
        mViewModel.updateMapFailMessage.observe(this) { msg ->
            toast(msg.ifBlank { getString(R.string.rename_failure) })
        }

        mViewModel.deleteMapBoolean.observe(this) { success ->
            toast(getString(if (success) R.string.delete_success else R.string.delete_failure))
        }
        // Re-enables the edit button, then consumes pendingEditMapItem exactly once, so a later
        // result cannot reuse it.
        mViewModel.startEditSessionLiveData.observe(this) { resp ->
            // 恢复按钮可点
            mBind.tvEditMap.isEnabled = true

            val item = pendingEditMapItem
            pendingEditMapItem = null

            // A null UUID becomes empty and is rejected below with a toast, without opening the
            // editor.
            val uuid = resp.sessionUuid.orEmpty()

            if (item == null) {
                // 没取到“当时点击的地图”，防御
                return@observe
            }

            if (uuid.isBlank()) {
                toast(getString(R.string.session_uuid_empty))
                return@observe
            }

            // The editor receives the session UUID and the clicked map under these two keys.
            val mBundle = Bundle().apply {
                putString("extra_session_uuid", uuid)
                putParcelable("mapListToEdit", item)
            }
            toStartActivity(MapEditActivity::class.java, mBundle)
        }
        // On failure the pending map is dropped and a blank message falls back to the empty-UUID
        // text.
        mViewModel.startEditSessionFailLiveData.observe(this) { msg ->
            mBind.tvEditMap.isEnabled = true
            pendingEditMapItem = null
            toast(msg.ifBlank { getString(R.string.session_uuid_empty) })
        }
    }

    /**
     * Because onResume also follows creation, this performs the first load as well as refreshing
     * after returning from the editor.
     */
    override fun onResume() {
        super.onResume()
        reload()
    }

    private fun reload() {
        // Reloads whatever page size and page index the view model currently holds.
        val page = PageData(mViewModel.pageSize, mViewModel.currentPage)
        mViewModel.loadMapList(page)
    }

    // --------------------- 多选交互 ---------------------
    fun enterMultiSelect(initial: MapLisData) {
        //进入多选，并选中当前项，展示底部批量删除
        adapter.multiSelectMode = true
        // selectOnly leaves just the long-pressed item selected, and the normal selection is
        // synced so the thumbnail follows it too.
        adapter.selectOnly(initial)
        syncCurrentNormalSelection(initial)
        updateBottomBar()
    }

    private fun exitMultiSelect() {
        //退出多选模式并隐藏底部批量删除
        adapter.multiSelectMode = false
        // Hides the batch bar directly; reapplying the filter then restores the normal selection
        // and its thumbnail.
        mBind.linDelete.visibility = View.GONE
        //退出后恢复正常界面显示，并恢复默认普通态选中项
        applyFilter(mBind.etSearch.text?.toString().orEmpty())
    }

    fun updateBottomBar() {
        //同步更新批量删除按钮及显示状态
        mBind.linDelete.visibility = if (adapter.multiSelectMode) View.VISIBLE else View.GONE
        // The button shows the count when it is positive; for example 3 selected gives the delete
        // text followed by (3).
        val count = adapter.getSelectedIds().size
        mBind.btnSelectDelete.text = if (count > 0) "${getString(R.string.delete)}($count)" else getString(R.string.delete)
    }

    /**
     * 多选模式下返回先退出多选
     */
    @SuppressLint("GestureBackNavigation")
    override fun onBackPressed() {
        // In multi-select, back only leaves that mode and keeps the activity open.
        if (adapter.multiSelectMode) {
            exitMultiSelect()
        } else {
            super.onBackPressed()   // 默认退出 Activity
        }
    }


    /**
     * 搜索过滤
     * 多选模式，保持选择项不变
     * 普通模式，额外更新地图缩略图
     */
    private fun applyFilter(keyword: String) {
        // The keyword is trimmed, so spaces alone show the full list; otherwise a map matches when
        // its nickname or name contains the keyword, ignoring case.
        val key = keyword.trim()
        val filtered = if (key.isBlank()) {
            fullList
        } else {
            //昵称或名称包含关键字（忽略大小写）
            fullList.filter {
                it.nickname.contains(key, ignoreCase = true) ||
                        it.name.contains(key, ignoreCase = true)
            }
        }
        // The filtered list is always submitted, in both modes, before the selection is handled.
        adapter.submitList(filtered)

        //多选模式下，不需要更改当前选中项，仅刷新底部并结束
        if (adapter.multiSelectMode) {
            // Multi-select keeps its selected ids across filtering; only the delete count is
            // refreshed.
            updateBottomBar()
            return
        }
        //普通模式下，保留原选中项，不在结果中则默认选第一项
        val current = currentNormalSelectedId?.let { id ->
            filtered.firstOrNull { it.id == id }
        } ?: filtered.firstOrNull()
        // The old selection is kept if it is still visible, otherwise the first filtered item is
        // chosen. When the filter leaves nothing, the selection, adapter highlight and thumbnail
        // are all cleared.
        if (current == null) {
            currentNormalSelectedId = null
            currentNormalSelectedItem = null
            adapter.clearNormalSelected()
            mBind.ivMapThumbnail.setImageDrawable(null)
            return
        }
        currentNormalSelectedId = current.id
        currentNormalSelectedItem = current
        adapter.setNormalSelected(current)
        // 更新缩略图
        requestThumbnail(current.id)
    }

    /**
     * 点击当前项，单选并更新缩略图
     */
    fun syncCurrentNormalSelection(item: MapLisData) {
        // Sets the id before requesting the thumbnail, so the result observer accepts the response
        // for this map.
        currentNormalSelectedId = item.id
        currentNormalSelectedItem = item
        adapter.setNormalSelected(item)
        requestThumbnail(item.id)
    }
    private fun requestThumbnail(mapId: String) {
        // Before measurement the id is parked, and the post block in initView sends it later with
        // the real size.
        if (thumbW <= 0 || thumbH <= 0) {
            pendingThumbMapId = mapId
            return
        }
        mViewModel.loadMapThumbnail(mapId, thumbW, thumbH)
    }

    // ---------------- Bitmap decode helpers ----------------
    fun decodeBase64ToBitmap(base64: String, reqW: Int, reqH: Int): Bitmap? {
        // Strips everything up to "base64," when present (substringAfter returns the whole string
        // otherwise) and rejects blank text or empty bytes. Any exception or error during decoding
        // returns null.
        return try {
            val clean = base64.substringAfter("base64,", base64).trim()
            if (clean.isBlank()) return null
            val bytes = Base64.decode(clean, Base64.DEFAULT)
            if (bytes.isEmpty()) return null

            // The first pass only reads outWidth and outHeight, without allocating pixels.
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)

            val realOpts = BitmapFactory.Options().apply {
                // The second pass decodes for real, downsampled by the computed factor.
                inSampleSize = calculateInSampleSize(opts, reqW, reqH)
                inJustDecodeBounds = false
            }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, realOpts)
        } catch (_: Throwable) {
            null
        }
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options, reqW: Int, reqH: Int): Int {
        // Doubles the factor while both halved sides divided by it still reach the requested size.
        // For example 4000x3000 with 800x800 gives halves 2000 and 1500: factor 1 passes and
        // becomes 2, then 1500/2 is 750, below 800, so 2 is returned. An image already within
        // bounds, or one whose size could not be read, returns 1.
        val (h, w) = options.run { outHeight to outWidth }
        var inSampleSize = 1
        if (h > reqH || w > reqW) {
            val halfH = h / 2
            val halfW = w / 2
            while ((halfH / inSampleSize) >= reqH && (halfW / inSampleSize) >= reqW) {
                inSampleSize *= 2
            }
        }
        return inSampleSize.coerceAtLeast(1)
    }

    /**
     * 地图下载
     */
    fun downloadMap(item:MapLisData) {
        val url = NetUrl.BASE_URL_8180 + "/api/map/download"
        // The nickname, or the name when it is blank, is both the file name prefix and the name
        // sent to the server.
        val baseDir = item.nickname.ifBlank {  item.name }
        //获取应用外部存储的 map 目录
        val mapFilePath = getExternalFilesDir("map")?.let { dir ->
            if (!dir.exists()) dir.mkdirs()
            dir.absolutePath
        }
        // getExternalFilesDir returns null when external storage is unavailable, which ends the
        // download here with a toast.
        if (mapFilePath.isNullOrBlank()) {
            toast("无法创建 map 目录")
            return
        }
        // For example, nickname A and id 7 give the file name A+7.zip.
        val fileName = "$baseDir+${item.id}.zip"
        val mapDir = File(mapFilePath).canonicalFile
        val saveFile = File(mapDir, fileName).canonicalFile
        // Both paths are canonical, so a name containing path parts such as ../ that resolves
        // outside the map directory is rejected before any request.
        if (!saveFile.path.startsWith(mapDir.path + File.separator)) {
            toast("下载失败：无效的地图文件名")
            return
        }
        val savePath = saveFile.path
        // The request runs on the IO dispatcher; toasts switch back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            // Posts the id and name as JSON and writes the response to savePath; errors from the
            // flow become a failure toast with the exception message.
            RxHttp.postJson(url)
                .add("id", item.id)
                .add("name", baseDir)
                .toDownloadFlow(savePath,false)
                .catch { e ->
                    withContext(Dispatchers.Main) {
                        toast("下载失败：${e.message}")
                    }
                }
                .collect {
                    withContext(Dispatchers.Main) {
                        toast("地图下载完成：$fileName")
                    }
                }
        }
    }

    /**
     * Shows the message through ToastUtils; used for every toast in this screen.
     */
    fun toast(msg: String) {
        ToastUtils.show(msg)
    }
}
