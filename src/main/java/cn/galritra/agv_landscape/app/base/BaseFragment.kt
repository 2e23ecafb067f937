/*
 * Builds each fragment's view model and view binding by reflection from the two type arguments its
 * subclass gives. onCreate takes the view model from ViewModelProvider, scoped to this fragment;
 * onCreateView calls the binding class's static inflate and returns its root; onViewCreated sends
 * the view model's loading state to a BaseVBActivity host's showLoading, then runs initView.
 */
package cn.galritra.agv_landscape.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import cn.galritra.baseframe.base.BaseVBActivity
import cn.galritra.baseframe.base.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * Fragment whose view binding and view model come from its two type arguments, like
 * BaseVBActivity; the binding lives from onCreateView to onDestroyView.
 */
abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment() {

    lateinit var mViewModel: VM
    private var binding: VB? = null
    /**
     * Throws NullPointerException before onCreateView and after onDestroyView; getBindingOrNull
     * serves callers that may run outside that window.
     */
    val mBind: VB get() = binding!!

    abstract fun initView(savedInstanceState: Bundle?)

    fun getBindingOrNull(): VB? = binding

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this)[typeArgument(0) as Class<VM>]
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false for attachToParent leaves attaching the root to container to the fragment
        // manager.
        binding = typeArgument(1).getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, container, false) as VB
        return mBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.loadingChange.observe(viewLifecycleOwner) {
            (activity as? BaseVBActivity<*, *>)?.showLoading(it)
        }
        initView(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun typeArgument(index: Int): Class<*> {
        var type: Class<*>? = javaClass
        while (type != null) {
            val generic = type.genericSuperclass
            // Takes the nearest superclass declared with two concrete classes, e.g.
            // BaseFragment<MainVM, MainBinding>; one passing type variables on is skipped, and
            // reaching the top without a match throws.
            if (generic is ParameterizedType && generic.actualTypeArguments.size == 2 &&
                generic.actualTypeArguments.all { it is Class<*> }
            ) {
                return generic.actualTypeArguments[index] as Class<*>
            }
            type = type.superclass
        }
        throw IllegalStateException("$javaClass gives no view model and binding types")
    }
}
