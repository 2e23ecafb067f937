/*
 * Hosts a navigation graph beside a side menu of three rows, each tied to one destination.
 * Clicking a row switches destination at the top level. The highlight is set by a destination
 * listener rather than by the click, so back navigation also updates the menu. System back pops
 * the in-page stack and closes the activity only when no earlier entry exists, while the header
 * back icon closes it at once.
 */
package cn.galritra.agv_landscape.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityProtectedFunctionBinding
import cn.galritra.agv_landscape.ui.viewmodel.SNEntryViewModel
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar

class ProtectedFunctionActivity :
    BaseActivity<SNEntryViewModel, ActivityProtectedFunctionBinding>() {
    private data class SideItem(val container: View, val destId: Int)
    private lateinit var navController: NavController
    /**
     * Lazy because mBind is read only from initView onward. The order of the entries gives the
     * index that updateSelection uses.
     */
    private val sideItems: List<SideItem> by lazy {
        listOf(
            SideItem(mBind.linProtectSnEntry, R.id.snEntryFragment),
            SideItem(mBind.linProtectAuthor, R.id.deviceAuthorizationFragment),
            SideItem(mBind.linDisablePoweroff, R.id.disablePoweroffDetectionFragment),
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, Color.TRANSPARENT, true)
        setNavigationBar(this, false)

        val host = supportFragmentManager.findFragmentById(R.id.nav_host_config) as NavHostFragment
        navController = host.navController

        // 点击行切换；重选同一项不重复导航
        sideItems.forEach { item ->
            item.container.setOnClickListener { navigateTopLevel(item.destId) }
        }

        // 根据目的地变化更新侧栏 UI
        navController.addOnDestinationChangedListener { _, destination, _ ->
            updateSelectionByDest(destination.id)
        }
        // 初始化 UI（根据当前目的地）
        val initialDest = navController.currentDestination?.id ?: navController.graph.startDestinationId
        // Falls back to the graph's start destination when nothing is current yet, so the matching
        // row is highlighted before any navigation.
        updateSelectionByDest(initialDest)

        // 处理返回：优先页内返回；到达起始目的地后退出 Activity
        onBackPressedDispatcher.addCallback(this) {
            // With no earlier entry (the start destination), or when popBackStack returns false,
            // back closes the activity.
            if (navController.previousBackStackEntry == null || !navController.popBackStack()) finish()
        }
        mBind.ivBack.setOnClickListener {
            finish()
        }
    }

    private fun navigateTopLevel(destId: Int) {
        // Reselecting the current row does nothing, so no duplicate entry is pushed.
        if (navController.currentDestination?.id == destId) return
        // Any navigation failure is swallowed, leaving the page and the highlight unchanged.
        runCatching { navController.navigate(destId, null, topLevelNavOptions()) }
    }

    private fun topLevelNavOptions(): NavOptions {
        // Pops to the start destination and saves the popped stack, then restores any saved stack
        // for the target, so each row keeps its own history. Single-top prevents a second copy of
        // the same destination.
        return NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(true)
            .setPopUpTo(
                navController.graph.startDestinationId,
                inclusive = false,
                saveState = true
            )
            .build()
    }

    private fun updateSelectionByDest(destId: Int) {
        // A destination that is not in the side list gives -1 and keeps the old highlight.
        val index = sideItems.indexOfFirst { it.destId == destId }
        if (index >= 0) updateSelection(index)
    }

    private fun updateSelection(selectedIndex: Int) {
        sideItems.forEachIndexed { index, item ->
            item.container.setBackgroundResource(
                if (index == selectedIndex) R.drawable.bg_robort_config_item_selected else R.drawable.bg_robort_config_item_normal
            )
        }
    }
}
