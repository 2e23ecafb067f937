/*
 * Fragment with an empty initView; its only behavior is calling immersive() in onResume.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentUserBinding
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.immersive

class UserFragment : BaseFragment<TestViewModel, FragmentUserBinding>() {
    companion object{
        fun newInstance():UserFragment{
            return UserFragment().apply { arguments = Bundle() }
        }
    }
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        // Called on every resume rather than once, so it is reapplied each time the page returns
        // to the foreground.
        immersive()
    }
}
