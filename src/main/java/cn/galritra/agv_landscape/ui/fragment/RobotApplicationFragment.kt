/*
 * Hosts the robot application page with three jobs. Two anchor buttons scroll the content to the
 * measured chassis and arm sections, and the checked button follows the scroll position. A route
 * switch toggles between the main card list and a child ApplicationRouteFragment container. "Edit
 * current map" loads the map list, picks the applied map, starts an edit session, then opens
 * MapEditActivity. The flags waitingCurrentMapList and pendingCurrentEditMapItem gate that chain
 * and keep its button disabled until resetCurrentMapEditState runs.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.viewModels
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.agv_landscape.databinding.FragmentRobotApplicationBinding
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import cn.galritra.agv_landscape.ui.activity.MapEditActivity
import cn.galritra.agv_landscape.ui.activity.MapListActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.viewmodel.MapManagementViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.agv_landscape.ui.widget.NavAnchorButton
import cn.galritra.baseframe.ext.toStartActivity
import com.hjq.toast.ToastUtils
import kotlin.math.abs

class RobotApplicationFragment : BaseFragment<TestViewModel, FragmentRobotApplicationBinding>() {
    private lateinit var btnChassis: NavAnchorButton
    private lateinit var btnArm: NavAnchorButton
    /**
     * Section offsets stay 0 until the posted measurement runs, so an earlier anchor click scrolls
     * to the top.
     */
    private var chassisTop = 0
    private var armTop = 0
    /**
     * Set by scrollToSection. While true, scroll events do not change the checked button; it
     * clears when the scroll nears clickTargetY or a finger touches down.
     */
    private var isClickScrolling = false
    private var clickTargetY: Int? = null
    private val mapManagementViewModel: MapManagementViewModel by viewModels()
    /**
     * Holds the applied map between the list result and the edit-session result. This field or
     * waitingCurrentMapList being set blocks a new request.
     */
    private var pendingCurrentEditMapItem: MapLisData? = null
    private var waitingCurrentMapList = false

    override fun initView(savedInstanceState: Bundle?) {
        // 锚点单选按钮
        btnChassis = mBind.btnChassis
        btnArm = mBind.btnArm

        // 单选逻辑
        val buttons = listOf(btnChassis, btnArm)
        // Compares by identity, so exactly the passed button ends up checked and all others
        // unchecked.
        fun select(b: NavAnchorButton) { buttons.forEach { it.setChecked(it === b) } }

        btnChassis.setOnClickListener {
            select(btnChassis)
            scrollToSection(chassisTop)
        }
        btnArm.setOnClickListener {
            select(btnArm)
            scrollToSection(armTop)
        }

        // 测量各区域位置
        view?.post {
            // Read in a posted runnable so layout has assigned positions; each top is relative to
            // the section's parent.
            chassisTop = mBind.sectionChassis.top
            armTop = mBind.sectionArm.top
        }

        // 用户手指介入时，解除“点击直达”，交给手动滚动
        mBind.scrollContent.setOnTouchListener { _, ev ->
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                isClickScrolling = false
                clickTargetY = null
            }
            // Returning false leaves the touch to the scroll view, so manual scrolling still
            // works.
            false
        }

        // 监听滚动，滑到哪个区域自动高亮（点击直达期间忽略中间帧，到达目标附近后恢复）
        mBind.scrollContent.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (isClickScrolling) {
                val target = clickTargetY ?: 0
                // Ends click mode within 8px of the target, e.g. target 800 and scrollY 795. It
                // also ends when the view cannot scroll down and scrollY is at or past target-8,
                // or cannot scroll up and scrollY is at or before target+8.
                val atEnd = (abs(scrollY - target) <= 8) ||
                        !(mBind.scrollContent.canScrollVertically(1) || scrollY < target - 8) ||
                        !(mBind.scrollContent.canScrollVertically(-1) || scrollY > target + 8)
                if (atEnd) { isClickScrolling = false; clickTargetY = null }
            } else {
                // A 50px lead switches to arm early: with armTop 1040, chassis stays checked only
                // while scrollY is below 990.
                val active = if (scrollY < armTop - 50) btnChassis else btnArm
                select(active)
            }
        }

        // ===== 应用详情内嵌路由 =====
        switchRoute(ROUTE_MAIN) // 初始显示应用主页内容
        mBind.mcAppOrigin.setOnClickListener { openApplicationRoute("arm_origin") }
        mBind.mcAppTcpLoad.setOnClickListener { openApplicationRoute("tcp_load") }
        mBind.mcArmDragTeach.setOnClickListener { openApplicationRoute("drag_teach") }
        mBind.mcArmCollisionProtection.setOnClickListener { openApplicationRoute("collision_protection") }
        mBind.mcArmAdvanced.setOnClickListener {
            // The safe cast yields null when the host does not implement RobotTabHost, and then
            // the click does nothing.
            val activity = requireActivity() as? RobotTabHost
            activity?.openRobotTask("Installation", true, "")
        }
        mBind.mcAppMapManagement.setOnClickListener {
            toStartActivity(MapListActivity::class.java)
        }
        mBind.mcAppBuildMap.setOnClickListener {
            toStartActivity(BuildMapActivity::class.java)
        }
        observeCurrentMapEditData()
        mBind.mcAppMapEditCurrent.setOnClickListener {
            // A RobotMainActivity host runs the request through runAfterStopIfRunning; any other
            // host requests immediately.
            val activity = requireActivity() as? RobotMainActivity
            if (activity != null) {
                activity.runAfterStopIfRunning { requestCurrentMapForEdit() }
            } else {
                requestCurrentMapForEdit()
            }
        }

    }

    /**
     * Flags are set before smoothScrollTo so the intermediate scroll callbacks cannot flip the
     * highlight.
     */
    fun scrollToSection(targetY: Int) {
        isClickScrolling = true
        clickTargetY = targetY
        mBind.scrollContent.smoothScrollTo(0, targetY)
    }

    private fun observeCurrentMapEditData() {
        mapManagementViewModel.mapListLiveData.observe(viewLifecycleOwner) { list ->
            if (!waitingCurrentMapList) return@observe
            waitingCurrentMapList = false
            // Only the first entry with apply set is used, and only page 1 was requested.
            val current = list.firstOrNull { it.apply }
            if (current == null) {
                resetCurrentMapEditState()
                ToastUtils.show("当前没有已应用的地图")
                return@observe
            }
            pendingCurrentEditMapItem = current
            // The item is stored before the session starts so the session observer can pair it
            // with the returned UUID.
            mapManagementViewModel.startMapEditSessionForEditPage(current.id)
        }
        mapManagementViewModel.mapListFailLiveData.observe(viewLifecycleOwner) { msg ->
            if (!waitingCurrentMapList) return@observe
            resetCurrentMapEditState()
            ToastUtils.show(msg.ifBlank { "获取当前地图失败" })
        }
        mapManagementViewModel.startEditSessionLiveData.observe(viewLifecycleOwner) { response ->
            val item = pendingCurrentEditMapItem
            resetCurrentMapEditState()
            val sessionUuid = response.sessionUuid.orEmpty()
            if (item == null) return@observe
            if (sessionUuid.isBlank()) {
                ToastUtils.show(getString(R.string.session_uuid_empty))
                return@observe
            }
            val bundle = Bundle().apply {
                putParcelable("mapListToEdit", item)
                putString("extra_session_uuid", sessionUuid)
            }
            toStartActivity(MapEditActivity::class.java, bundle)
        }
        // Fails the flow whether or not a request was pending; an empty message falls back to the
        // session string.
        mapManagementViewModel.startEditSessionFailLiveData.observe(viewLifecycleOwner) { msg ->
            resetCurrentMapEditState()
            ToastUtils.show(msg.ifBlank { getString(R.string.session_uuid_empty) })
        }
    }

    internal fun requestCurrentMapForEdit() {
        // Duplicate taps are ignored while a list load or session start is outstanding.
        if (waitingCurrentMapList || pendingCurrentEditMapItem != null) return
        // The button stays disabled until resetCurrentMapEditState, which every success and
        // failure path calls.
        mBind.mcAppMapEditCurrent.isEnabled = false
        waitingCurrentMapList = true
        mapManagementViewModel.loadMapList(
            PageData(mapManagementViewModel.pageSize, 1)
        )
    }

    private fun resetCurrentMapEditState() {
        waitingCurrentMapList = false
        pendingCurrentEditMapItem = null
        mBind.mcAppMapEditCurrent.isEnabled = true
    }

    // ===== 内嵌二级页 =====
    fun openApplicationRoute(page: String) {
        switchRoute(ROUTE_ROUTE, page)
    }

    fun backToApplicationMain() {
        switchRoute(ROUTE_MAIN)
    }

    /**
     * Route and page are plain strings; a route other than the two constants changes nothing.
     */
    private fun switchRoute(route: String, page: String? = null) {
        when (route) {
            ROUTE_MAIN -> {
                mBind.linApplication.visibility = View.VISIBLE
                mBind.linApplicationRoute.visibility = View.GONE
            }
            ROUTE_ROUTE -> {
                mBind.linApplication.visibility = View.GONE
                mBind.linApplicationRoute.visibility = View.VISIBLE
                // 仅切换二级 Fragment 子页，复用同一容器
                val fragment = childFragmentManager.findFragmentById(R.id.lin_application_route)
                // The first open creates the child with the given page, defaulting to
                // "arm_origin"; later opens with a page call switchPage on that child instead.
                if (fragment == null) {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.lin_application_route, ApplicationRouteFragment.newInstance(page ?: "arm_origin"))
                        .commit()
                } else if (fragment is ApplicationRouteFragment && page != null) {
                    // 允许不同子页在二级容器内切换
                    fragment.switchPage(page)
                }
            }
        }
    }

    companion object {
        const val ROUTE_MAIN = "AppMain"
        const val ROUTE_ROUTE = "AppRoute"
        /**
         * Arguments are an empty Bundle; the fragment reads no arguments.
         */
        fun newInstance(): RobotApplicationFragment {
            val args = Bundle()
            val fragment = RobotApplicationFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
