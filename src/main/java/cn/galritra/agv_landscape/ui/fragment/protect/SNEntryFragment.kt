/*
 * Checks the typed SN code, passes it to SNEntryViewModel.writeSnCode, and toasts the boolean
 * result that snLiveData emits.
 */
package cn.galritra.agv_landscape.ui.fragment.protect

import android.os.Bundle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentSnEntryBinding
import cn.galritra.agv_landscape.ui.viewmodel.SNEntryViewModel
import com.hjq.toast.ToastUtils

/**
 * SN 码录入
 */
class SNEntryFragment : BaseFragment<SNEntryViewModel, FragmentSnEntryBinding>() {

    companion object {
        fun newInstance() = SNEntryFragment().apply {
            arguments = Bundle()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBind.btnConfirmSn.setOnClickListener {
            // The input is trimmed, so surrounding spaces neither block the empty check nor count
            // toward the length.
            val sn = mBind.etEntrySn.text.toString().trim()

            if (sn.isEmpty()) {
                ToastUtils.show(getString(R.string.input_sn_code))
                return@setOnClickListener
            }
            // Accepts exactly 16 to 18 ASCII letters or digits. For example, "ABCD1234EFGH5678"
            // (16 characters) passes, while a 15-character code or one containing "-" fails.
            if (!Regex("^[A-Za-z0-9]{16,18}$").matches(sn)) {
                ToastUtils.show(getString(R.string.sn_code_format_error))
                return@setOnClickListener
            }

            mViewModel.writeSnCode(sn)
        }

        // Every emission shows a toast, one for success and one for failure.
        mViewModel.snLiveData.observe(viewLifecycleOwner) {
            if (it) {
                ToastUtils.show(getString(R.string.write_success))
            } else {
                ToastUtils.show(getString(R.string.write_failure))
            }
        }
    }
}
