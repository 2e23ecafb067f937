package cn.galritra.agv_landscape.app.base

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import cn.galritra.baseframe.base.BaseViewModel

/**
 * 配置类二级页公共基类。
 *
 * 行为约定：
 * - 启用系统级 [OnBackPressedCallback]，将返回键统一映射为 `popBackStack()`；
 * - 在 Fragment 自身的 `onCreate` 中通过 `requireActivity()` 注册回调，
 *   生命周期跟随 Fragment。
 *
 * ---
 *
 * Common base for configuration sub-pages.
 *
 * Key behaviour:
 * - Registers a system [OnBackPressedCallback] that maps the back key
 *   to `popBackStack()`, bound to this Fragment's lifecycle.
 */
abstract class BaseConfigRouteFragment<VM : BaseViewModel, VB : ViewBinding> :
    BaseFragment<VM, VB>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabled from the start, so this page handles Back itself instead of letting the
        // activity's default handling run.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        // Passing the Fragment as owner ties the callback to its lifecycle: it only acts while the
        // Fragment is at least STARTED and is removed when the Fragment is destroyed, so an
        // earlier page's handler cannot pop a later page.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }
}
