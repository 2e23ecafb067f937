package cn.galritra.agv_landscape.ui.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.galritra.agv_landscape.ui.fragment.RobotApplicationFragment
import cn.galritra.agv_landscape.ui.fragment.RobotConfigurationFragment
import cn.galritra.agv_landscape.ui.fragment.RobotHomeFragment
import cn.galritra.agv_landscape.ui.fragment.RobotMoveFragment
import cn.galritra.agv_landscape.ui.fragment.RobotTaskFragment

/**
 * AMR 机器人主界面 ViewPager2 适配器
 */
class AMRRobotFragmentAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    /**
     * Each page's builder is listed here and keyed by the PAGE_* constants, so a position maps
     * straight to its key. PAGE_AI has no entry, so it is never a page.
     */
    private val fragments = SparseArray<() -> Fragment>()

    init {
        fragments.put(PAGE_HOME) { RobotHomeFragment.newInstance() }
        fragments.put(PAGE_APP) { RobotApplicationFragment.newInstance() }
        fragments.put(PAGE_TASK) { RobotTaskFragment.newInstance() }
        fragments.put(PAGE_MOVE) { RobotMoveFragment.newInstance() }
        fragments.put(PAGE_SET) { RobotConfigurationFragment.newInstance() }
        fragments.put(PAGE_IO) { PlaceholderFragment.newInstance() }
    }

    override fun createFragment(position: Int): Fragment {
        // Builds a new instance each time a page is requested.
        return fragments.get(position)()
    }

    override fun getItemCount(): Int {
        // Six pages, one per entry put in init (PAGE_HOME to PAGE_IO).
        return fragments.size()
    }

    companion object {
        const val PAGE_HOME = 0   // 首页
        const val PAGE_APP = 1   // 应用
        const val PAGE_TASK = 2   // 任务
        const val PAGE_MOVE = 3   // 移动
        const val PAGE_SET = 4   // 设置
        const val PAGE_IO = 5   // I/O
        const val PAGE_AI = 6   // AI
    }
}
