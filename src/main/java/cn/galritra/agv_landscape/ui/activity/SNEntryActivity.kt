/*
 * Serial-number entry screen. Confirm trims the input, rejects it if empty or badly formatted, and
 * otherwise asks the view model to write it. The write result comes back through snLiveData and
 * shows as a success or failure toast.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle

import androidx.lifecycle.Observer

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivitySnentryBinding
import cn.galritra.agv_landscape.ui.viewmodel.SNEntryViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar

import com.hjq.toast.ToastUtils

class SNEntryActivity : BaseActivity<SNEntryViewModel, ActivitySnentryBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, 0, true)
        setNavigationBar(this, false)

        mBind.tvSnEntryBack.setOnClickListener { finish() }

        mBind.btnConfirmSn.setOnClickListener {
            val sn = mBind.etEntrySn.text.toString().trim()
            // Trimming first means input made only of whitespace counts as empty.
            if (sn.isEmpty()) {
                ToastUtils.show(getStringExt(R.string.input_sn_code))
                return@setOnClickListener
            }
            // Accepts only 16 to 18 ASCII letters or digits. For example, "AB12CD34EF56GH78" (16
            // characters) passes, while 15 characters or any hyphen fails.
            val ok = sn.matches(Regex("^[A-Za-z0-9]{16,18}$"))
            if (!ok) {
                ToastUtils.show(getString(R.string.sn_code_format_error))
                return@setOnClickListener
            }

            mViewModel.writeSnCode(sn)
        }

        // LiveData hands its latest value to a new observer, so a recreated activity may show the
        // last result toast again.
        mViewModel.snLiveData.observe(this, Observer {
            if (it) {
                ToastUtils.show(getString(R.string.write_success))
            } else {
                ToastUtils.show(getString(R.string.write_failure))
            }
        })
    }
}
