/*
 * Shows the service MAC that the view model fetches, lets the user copy it, and uploads a picked
 * CSV license file. The picked document is copied into the app cache by UriFileUtils, kept in
 * lastCacheFile and passed to uploadLicenseCsv. A true upload result deletes that cached copy. "-"
 * stands for no MAC and is checked by the copy button.
 */
package cn.galritra.agv_landscape.ui.fragment.protect

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentDeviceAuthorizationBinding
import cn.galritra.agv_landscape.ui.viewmodel.DeviceAuthorViewModel
import com.hjq.toast.ToastUtils
import java.io.File

/**
 * MAC 上传授权
 */
class DeviceAuthorizationFragment : BaseFragment<DeviceAuthorViewModel, FragmentDeviceAuthorizationBinding>() {

    companion object {
        fun newInstance() = DeviceAuthorizationFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Cached copy of the latest picked CSV. A new pick replaces it, and it is cleared only after a
     * true upload result, so a failed upload leaves the file in the cache.
     */
    private var lastCacheFile: File? = null

    /**
     * Registered in a property initializer, which meets the rule that result launchers must be
     * registered before the fragment starts.
     */
    private val pickCsvLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri == null) return@registerForActivityResult

            // 持久化读权限（尽量）
            try {
                // This throws when the provider offers no persistable grant. The error is ignored
                // because the file is copied into the cache right away.
                requireContext().contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            } catch (_: Throwable) {
            }

            // Any copy failure, including the null-stream check, shows a toast with the message
            // and returns before any upload starts.
            val file = runCatching {
                UriFileUtils.copyUriToCacheFile(requireContext(), uri, "license.csv")
            }.onFailure {
                toast("读取文件失败：${it.message ?: "未知错误"}")
            }.getOrNull() ?: return@registerForActivityResult

            lastCacheFile = file
            mViewModel.uploadLicenseCsv(file)
        }

    override fun initView(savedInstanceState: Bundle?) {
        // Placeholder stays until macLiveData emits. A null or blank MAC maps back to "-" as well.
        mBind.tvDeviceAuthorMac.text = "-"
        mViewModel.fetchServiceMac()

        mViewModel.macLiveData.observe(viewLifecycleOwner) { mac ->
            mBind.tvDeviceAuthorMac.text = if (mac.isNullOrBlank()) "-" else mac
        }

        mBind.tvCopyMac.setOnClickListener {
            // The MAC is read from the TextView rather than the LiveData, so the "-" placeholder
            // must count as empty here.
            val mac = mBind.tvDeviceAuthorMac.text?.toString()?.trim().orEmpty()
            if (mac.isEmpty() || mac == "-") {
                toast("MAC为空，无法复制")
                return@setOnClickListener
            }
            copyToClipboard(label = "Service MAC", text = mac)
            toast("复制成功")
        }

        // 上传授权文件
        mBind.tvUploadFile.setOnClickListener {
            pickCsvLauncher.launch(
                arrayOf("text/csv", "application/csv", "application/vnd.ms-excel", "text/*", "*/*")
            )
        }

        mViewModel.toastEvent.observe(viewLifecycleOwner) { msg ->
            if (msg.isNotBlank()) toast(msg)
        }

        // Only true deletes the cached file. On false, lastCacheFile is kept until the next pick
        // replaces it.
        mViewModel.uploadResultEvent.observe(viewLifecycleOwner) { ok ->
            if (ok) {
                // 成功后删除缓存文件
                lastCacheFile?.let { runCatching { it.delete() } }
                lastCacheFile = null
            }
        }
    }

    private fun copyToClipboard(label: String, text: String) {
        val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    private fun toast(msg: String) {
        ToastUtils.show(msg)
    }
}
