/*
 * Shows the controller's first-level parameter groups in a one-column list and offers export,
 * import and factory reset of the configuration. The list and the import and reset results come
 * from a view model shared across the nav_config graph; a successful import or reset requests the
 * list again. Import goes through the system document picker, copies the chosen file into the
 * cache and hands it to the view model, while export collects a repository flow on the IO
 * dispatcher and shows its toasts on the main thread.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navGraphViewModels
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.databinding.FragmentConfigRobotConfigurationBinding
import cn.galritra.agv_landscape.ui.adapter.ConfigRobotConfigurationAdapter
import cn.galritra.agv_landscape.ui.fragment.protect.UriFileUtils
import cn.galritra.agv_landscape.ui.viewmodel.ConfigRobotConfigurationViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * First config page (robotConfigFragment): lists the first-level parameter groups, whose items open
 * the second or third page, and exports, imports or factory-resets the controller configuration.
 */
class ConfigRobotConfigurationFragment :
    BaseFragment<TestViewModel, FragmentConfigRobotConfigurationBinding>() {
    /**
     * Scoped to the nav_config graph like the second and third pages.
     */
    private val configRobotConfigurationViewModel by navGraphViewModels<ConfigRobotConfigurationViewModel>(
        R.id.nav_config
    )

    /**
     * Created lazily on first use in initView and kept in the fragment, so a rebuilt view reuses
     * the same adapter.
     */
    private val configRobotConfigurationAdapter by lazy { ConfigRobotConfigurationAdapter() }

    /**
     * Registered while the fragment is created; the chosen file is copied to the cache and uploaded.
     */
    private val pickConfigLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri == null) return@registerForActivityResult
            // A failed copy shows the import-failed toast and ends the callback without calling
            // the view model.
            val file = runCatching {
                UriFileUtils.copyUriToCacheFile(requireContext(), uri, "robot_config")
            }.onFailure {
                ToastUtils.show(getString(R.string.import_failed))
            }.getOrNull() ?: return@registerForActivityResult
            configRobotConfigurationViewModel.importSettingsConfig(file)
        }

    override fun initView(savedInstanceState: Bundle?) {
        try {
            mBind.recycleRobotConfiguration.run {
                grid(1)
                divider {
                    setDivider(resources.getDimensionPixelSize(R.dimen.dp_32))
                    includeVisible = false
                    orientation = DividerOrientation.VERTICAL
                }
                adapter = configRobotConfigurationAdapter
            }
            // The observer is registered before the request, so the first result reaches the
            // adapter.
            configRobotConfigurationViewModel.paramOneList.observe(viewLifecycleOwner) {
                configRobotConfigurationAdapter.setList(it)
            }
            configRobotConfigurationViewModel.getParamOneList()

            mBind.tvConfigFactoryReset.setOnClickListener { showFactoryResetPopup() }
            mBind.tvConfigImport.setOnClickListener { pickConfigLauncher.launch(arrayOf("*/*")) }
            mBind.tvConfigExport.setOnClickListener { exportConfig() }

            // After a reset or an import the list is read again, so it shows the controller's values.
            configRobotConfigurationViewModel.factoryResetLiveData.observe(viewLifecycleOwner) {
                // true shows the success text and reloads the list; false only shows the failure
                // text.
                ToastUtils.show(getString(if (it) R.string.factory_reset_success else R.string.factory_reset_failed))
                if (it) configRobotConfigurationViewModel.getParamOneList()
            }
            configRobotConfigurationViewModel.importConfigLiveData.observe(viewLifecycleOwner) {
                ToastUtils.show(getString(if (it) R.string.import_success else R.string.import_failed))
                if (it) configRobotConfigurationViewModel.getParamOneList()
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    private fun showFactoryResetPopup() {
        val popupView = CenterCommonPopupView(
            requireContext(),
            title = getString(R.string.factory_reset),
            tips = getString(R.string.confirm_factory_reset)
        )
        popupView.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
            override fun onCancel() {
                popupView.dismiss()
            }

            // The popup closes before the reset starts; the result arrives through
            // factoryResetLiveData.
            override fun onConfirm() {
                popupView.dismiss()
                configRobotConfigurationViewModel.settingsFactoryReset()
            }
        })
        // Back press and outside touch are disabled, so only the two buttons close the popup.
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popupView)
            .show()
    }

    /**
     * Downloads the configuration to <externalFiles>/config/robot_config_<time>; the toast names
     * the file.
     */
    private fun exportConfig() {
        // getExternalFilesDir returns null when shared storage is not available, and the export
        // stops with a failure toast.
        val dir = requireContext().getExternalFilesDir("config")
        if (dir == null) {
            ToastUtils.show(getString(R.string.export_failed))
            return
        }
        // The current time in milliseconds makes each export name new, so an earlier export is not
        // overwritten.
        val savePath = File(dir, "robot_config_${System.currentTimeMillis()}").path
        // Runs on the view lifecycle scope, so leaving the view cancels an export still in
        // progress.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            RobotConnectRepository.exportSettingsConfig(savePath)
                .catch {
                    withContext(Dispatchers.Main) {
                        ToastUtils.show(getString(R.string.export_failed))
                    }
                }
                .collect {
                    withContext(Dispatchers.Main) {
                        // Each emitted value is formatted into the success message as its
                        // argument.
                        ToastUtils.show(getString(R.string.export_success, it))
                    }
                }
        }
    }
}
