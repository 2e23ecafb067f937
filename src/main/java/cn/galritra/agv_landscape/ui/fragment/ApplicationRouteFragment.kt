/*
 * Shows one of several route panels on a robot application screen and wires its cards to where
 * they lead. A page key arrives as a fragment argument through newInstance and is read in
 * initView, and switchPage can change it later. Both paths go through showPage, which hides every
 * panel, then reveals the one that matches the key and sets the title. currentPage holds the key
 * last shown, so switching to the same page again skips the redraw. Map cards start activities
 * directly, while arm cards ask the host activity to open a robot task by route and sub-name, some
 * of them behind a password check.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.os.Bundle
import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.util.PasswordGuardHelper
import cn.galritra.agv_landscape.databinding.FragmentApplicationRouteBinding
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import cn.galritra.agv_landscape.ui.activity.DeploymentRouteActivity
import cn.galritra.agv_landscape.ui.activity.EmbellishMapActivity
import cn.galritra.agv_landscape.ui.activity.MapAreaActivity
import cn.galritra.agv_landscape.ui.activity.MapManagementActivity
import cn.galritra.agv_landscape.ui.viewmodel.PasswordManagerViewModel
import cn.galritra.baseframe.ext.toStartActivity

class ApplicationRouteFragment :
    BaseFragment<PasswordManagerViewModel, FragmentApplicationRouteBinding>() {

    /**
     * Key of the panel now on screen. initView sets it from the arguments, and switchPage compares
     * against it before redrawing.
     */
    private var currentPage: String = PAGE_ARM_ORIGIN

    override fun initView(savedInstanceState: android.os.Bundle?) {
        // The back arrow only acts when this fragment is nested inside a RobotApplicationFragment.
        // Under any other parent the safe cast yields null and the click is ignored.
        mBind.ivBack.setOnClickListener {
            (parentFragment as? RobotApplicationFragment)?.backToApplicationMain()
        }
        // A missing bundle and a missing key both fall back to the arm origin page, the same
        // default that newInstance uses.
        val page = arguments?.getString(ARG_PAGE) ?: PAGE_ARM_ORIGIN
        currentPage = page
        showPage(page)
        initCardClicks()
    }

    companion object {
        /**
         * Bundle key shared by newInstance and initView. The page constants below are the values
         * it carries.
         */
        private const val ARG_PAGE = "arg_page"
        const val PAGE_ARM_ORIGIN = "arm_origin"
        const val PAGE_TCP_LOAD = "tcp_load"
        const val PAGE_DRAG_TEACH = "drag_teach"
        const val PAGE_COLLISION = "collision_protection"
        const val MAP_MANAGEMENT = "map_management"

        fun newInstance(page: String = PAGE_ARM_ORIGIN): ApplicationRouteFragment {
            return ApplicationRouteFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PAGE, page)
                }
            }
        }
    }

    fun switchPage(page: String) {
        // The check compares keys only. An unknown key is still stored and passed to showPage,
        // which leaves every panel hidden.
        if (page == currentPage) return
        currentPage = page
        showPage(page)
    }

    private fun showPage(page: String) {
        // Every panel is hidden first, so at most one is visible after the when below. For
        // example, going from the TCP page to the collision page hides the TCP panel here before
        // the collision panel is shown.
        mBind.linMapManager.visibility = View.GONE
        mBind.linRouteOrigin.visibility = View.GONE
        mBind.linRouteTcpAndLoad.visibility = View.GONE
        mBind.linRouteArmDragTeach.visibility = View.GONE
        mBind.linRouteArmCollisionProtection.visibility = View.GONE

        // A key that matches no constant leaves every panel hidden and keeps whatever title was
        // set before.
        when (page) {
            MAP_MANAGEMENT -> {
                mBind.linMapManager.visibility = View.VISIBLE
                mBind.tvRouteTitle.text = getString(R.string.map_management)
            }
            PAGE_DRAG_TEACH -> {
                mBind.linRouteArmDragTeach.visibility = View.VISIBLE
                mBind.tvRouteTitle.text = getString(R.string.arm_drag_teach)
            }
            PAGE_COLLISION -> {
                mBind.linRouteArmCollisionProtection.visibility = View.VISIBLE
                mBind.tvRouteTitle.text = getString(R.string.arm_collision_protection)
            }
            PAGE_ARM_ORIGIN -> {
                mBind.linRouteOrigin.visibility = View.VISIBLE
                mBind.tvRouteTitle.text = getString(R.string.arm_origin)
            }
            PAGE_TCP_LOAD -> {
                mBind.linRouteTcpAndLoad.visibility = View.VISIBLE
                mBind.tvRouteTitle.text = getString(R.string.arm_tcp_and_load)
            }
            else -> Unit
        }
    }

    // Safety settings are guarded by the safety password before the task opens.
    private fun openSafetyTask(
        route: String? = null,
        keepBottomNav: Boolean = true,
        subName: String? = null
    ) {
        // The host is looked up when the card is tapped. If the activity is not a RobotTabHost,
        // the method returns at once and no password prompt appears.
        val hostActivity = requireActivity() as? RobotTabHost ?: return
        PasswordGuardHelper.requirePassword(
            this,
            mViewModel,
            mViewModel.settingPwd_SafetyPwd,
            getString(R.string.password_robot_arm_safety),
            {
                // Both callbacks passed to requirePassword make the same openRobotTask call with
                // the same arguments. Whichever one the helper invokes, the same task opens.
                hostActivity.openRobotTask(
                    route = route,
                    keepBottomNav = keepBottomNav,
                    subName = subName
                )
            },
            {
                hostActivity.openRobotTask(
                    route = route,
                    keepBottomNav = keepBottomNav,
                    subName = subName
                )
            }
        )
    }

    private fun initCardClicks() {
        // Looked up once, when the listeners are installed. The arm cards below use a safe call,
        // so they do nothing if the activity is not a RobotTabHost.
        val hostActivity = requireActivity() as? RobotTabHost

        // Map cards start their activities directly, with no host activity or password involved.
        mBind.mcBuildMap.setOnClickListener { toStartActivity(BuildMapActivity::class.java) }
        mBind.mcAmrSelectMap.setOnClickListener { toStartActivity(MapManagementActivity::class.java) }
        mBind.mcAmrDeployRoute.setOnClickListener { toStartActivity(DeploymentRouteActivity::class.java) }
        mBind.mcAmrEmbellishMap.setOnClickListener { toStartActivity(EmbellishMapActivity::class.java) }
        mBind.mcAmrArea.setOnClickListener { toStartActivity(MapAreaActivity::class.java) }

        // Every arm card opens the Installation route with the bottom navigation kept, and the
        // cards differ only in subName. These five open without a password.
        mBind.armOrigin.setOnClickListener {
            hostActivity?.openRobotTask(
                route = "Installation",
                keepBottomNav = true,
                subName = "Home"
            )
        }
        mBind.macArmTcp.setOnClickListener {
            hostActivity?.openRobotTask(
                route = "Installation",
                keepBottomNav = true,
                subName = "TCP"
            )
        }
        mBind.mcArmLoad.setOnClickListener {
            hostActivity?.openRobotTask(
                route = "Installation",
                keepBottomNav = true,
                subName = "Payload"
            )
        }
        mBind.macArmDragDamping.setOnClickListener {
            hostActivity?.openRobotTask(
                route = "Installation",
                keepBottomNav = true,
                subName = "DragDamping"
            )
        }
        mBind.macArmCollision.setOnClickListener {
            hostActivity?.openRobotTask(
                route = "Installation",
                keepBottomNav = true,
                subName = "CollisionV2"
            )
        }
        // These four cards go through openSafetyTask, so the safety password is requested before
        // the Installation sub-page opens.
        mBind.mcArmSafeOrigin.setOnClickListener {
            openSafetyTask(route = "Installation", keepBottomNav = true, subName = "SafeHome")
        }
        mBind.macArmToolPosition.setOnClickListener {
            openSafetyTask(route = "Installation", keepBottomNav = true, subName = "ToolPosition")
        }
        mBind.macArmPlane.setOnClickListener {
            openSafetyTask(route = "Installation", keepBottomNav = true, subName = "Planes")
        }
        mBind.macArmObstacleMarking.setOnClickListener {
            openSafetyTask(route = "Installation", keepBottomNav = true, subName = "ObstacleMarker")
        }
    }
}
