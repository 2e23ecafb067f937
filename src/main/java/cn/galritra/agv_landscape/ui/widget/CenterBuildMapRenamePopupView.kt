/*
 * Lets the user edit a map's nickname in a centered dialog and then either save it or save and
 * apply it through the view model. Typing writes straight into the MapUpdateData passed in, so
 * both buttons send the latest text and the caller's object holds it as well. Results come back as
 * LiveData observed with this popup as lifecycle owner. Success shows a toast and closes the
 * dialog, while failure shows a toast and keeps it open for another try.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.databinding.PopupCenterBuildMapBinding
import cn.galritra.agv_landscape.ui.viewmodel.BuildMapViewModel
import cn.galritra.baseframe.util.Logger

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

/**
 * @Description:  重命名地图数据
 */

class CenterBuildMapRenamePopupView(
    context: Context,
    val mapUpdateData: MapUpdateData,
    val buildMapViewModel: BuildMapViewModel
) :
    CenterPopupView(context) {
    private var _binding: PopupCenterBuildMapBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        try {
            _binding = PopupCenterBuildMapBinding.bind(popupImplView)
            binding.tietMapName.setText(mapUpdateData.nickname)
            // Places the cursor after the prefilled name. A null text gives position 0.
            binding.tietMapName.setSelection(binding.tietMapName.text?.length ?: 0)
            binding.btnRenameConfirm.setOnClickListener {
                // The dialog does not close here; closing waits for updateMapBoolean to report
                // success.
                buildMapViewModel.updateMapData(mapUpdateData)
            }

            binding.tietMapName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    // Each keystroke replaces nickname with the whole current text, so clearing
                    // the field stores an empty string.
                    mapUpdateData.nickname = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            binding.btnRenameCancel.setOnClickListener {
                dismiss()
            }
            binding.btnRenameConfirmAndApply.setOnClickListener {
                buildMapViewModel.saveAndApplyMap(mapUpdateData)
            }

            buildMapViewModel.updateMapBoolean.observe(
                this
            ) {
                if (it) {
                    ToastUtils.show(R.string.rename_map_success)
                    dismiss()
                } else {
                    ToastUtils.show(R.string.save_failed)
                }
            }
            buildMapViewModel.saveAndApplyMapResult.observe(
                this
            ) {
                // Results are matched by their name string. For example, SAVE_FAILED shows the
                // save error and leaves the dialog open, and any name not listed does nothing.
                when (it.name) {
                    "SUCCESS" -> {
                        ToastUtils.show(R.string.apply_success)
                        dismiss()
                    }
                    "SAVE_FAILED" -> {
                        ToastUtils.show(R.string.save_failed)
                    }
                    "APPLY_FAILED" -> {
                        ToastUtils.show(R.string.apply_failure)
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            // Any exception during setup is only logged, which can leave the dialog shown without
            // working buttons.
            Logger.e(e.message.toString())
        }
    }

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_build_map
    }
}
