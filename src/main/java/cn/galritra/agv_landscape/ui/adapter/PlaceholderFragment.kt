package cn.galritra.agv_landscape.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * Empty page of [AMRRobotFragmentAdapter] (PAGE_IO): the I/O screen lives on the task page, so
 * this slot only keeps the page indexes in place. It still gives ViewPager2 a view to attach.
 */
class PlaceholderFragment : Fragment() {

    companion object {
        fun newInstance(): PlaceholderFragment {
            val args = Bundle()
            val fragment = PlaceholderFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FrameLayout(inflater.context)
}
