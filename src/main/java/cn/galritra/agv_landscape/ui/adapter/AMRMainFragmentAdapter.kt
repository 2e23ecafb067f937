/*
 * Builds both pages once in init and keeps them in a SparseArray keyed by page position.
 * createFragment then returns the stored instance for a position.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.galritra.agv_landscape.ui.fragment.RobotAppFragment
import cn.galritra.agv_landscape.ui.fragment.RobotSetFragment

/**
 * ViewPager2 adapter of AMRMainActivity: one page per bottom-nav item (home, setting).
 */
class AMRMainFragmentAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    private val fragments = SparseArray<Fragment>()

    init {
        fragments.put(PAGE_HOME, RobotAppFragment.newInstance())
        // The keys must stay 0 and 1, because getItemCount is the entry count and positions are
        // used as keys.
        fragments.put(PAGE_SET, RobotSetFragment.newInstance())
    }

    override fun createFragment(position: Int): Fragment {
        // The position is used as the key, so a position with no entry returns null.
        return fragments.get(position)
    }

    override fun getItemCount(): Int {
        return fragments.size()
    }

    companion object {
        const val PAGE_HOME = 0   // 首页
        const val PAGE_SET = 1   // 设置
    }
}
