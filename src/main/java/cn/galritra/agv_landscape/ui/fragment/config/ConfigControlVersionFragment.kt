/*
 * Runs the settings screen for the controller software version. It shows the current version and a
 * list of versions held by a ConfigVersionViewModel, and lets the user switch version, install
 * from USB, check for an update online and install it. The fragment only wires taps to view-model
 * calls and reacts to LiveData results with popups or toasts, so the version list and the results
 * live in the view model shared across the nav_config graph. Online upgrade is a chain: the check
 * result opens an update dialog, confirming starts an install, a started task opens a progress
 * popup, and success offers a reboot. A confirmed reboot posts a restart request, and a successful
 * restart result ends the task and kills the process.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.data.response.OnlineInstallRequest
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.databinding.FragmentConfigControlVersionBinding
import cn.galritra.agv_landscape.ui.adapter.ConfigVersionListAdapter
import cn.galritra.agv_landscape.ui.viewmodel.ConfigVersionViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CustomStrListAttachPopupView
import cn.galritra.agv_landscape.ui.widget.OnlineUpgradeProcessPopupView
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.dp2px
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

class ConfigControlVersionFragment :
    BaseConfigRouteFragment<TestViewModel, FragmentConfigControlVersionBinding>() {
    /**
     * Scoped to the nav_config graph, so one instance is shared by the graph's destinations and
     * outlives this fragment's view; reading it while that graph is not on the back stack throws.
     */
    internal val configVersionViewModel: ConfigVersionViewModel by navGraphViewModels(R.id.nav_config)

    @Suppress("UNCHECKED_CAST")
    override fun initView(savedInstanceState: Bundle?) {
        mBind.tvControlVersionBack.setOnClickListener {
            findNavController().popBackStack()
        }
        // The observers registered in initData use viewLifecycleOwner, so they are removed when
        // the view is destroyed rather than piling up across view re-creation.
        initData()
    }
    /**
     * Created on first access inside initData and then kept for the fragment's lifetime, so a
     * re-created view reattaches the same adapter instance.
     */
    private val configVersionListAdapter by lazy {
        ConfigVersionListAdapter(configVersionViewModel)
    }
    /**
     * 初始化数据
     */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun initData() {
        // The catch only covers registration; exceptions thrown later inside the click or observer
        // lambdas happen after initData has returned and are not caught here.
        try {
            mBind.linConfigControlNowUse.setOnClickListener {
                // While the list is null or empty, tapping the current-version row does nothing.
                if (configVersionViewModel.versionList.value.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                // Copies the items into a new list, so the popup does not hold the LiveData's own
                // list.
                val list = mutableListOf<String>()
                list.addAll(configVersionViewModel.versionList.value!!)
                val statusListAttachPopupView =
                    CustomStrListAttachPopupView(getCurrentActivity()!!).apply {
                        setData(
                            list,
                            mBind.tvConfigControlNowVersion.text.toString()
                        )
                        // The choice goes straight to the view model; whether the switch worked
                        // comes back later through selectData.
                        setOnItemSelectedListener { selectedItem ->
                            configVersionViewModel.selectAgvControlVersion(selectedItem)
                        }
                    }
                XPopup.Builder(context)
                    .atView(mBind.linConfigControlNowUse)
                    .hasNavigationBar(false)
                    .asCustom(statusListAttachPopupView)
                    .show()
            }
            //切换结果
            configVersionViewModel.selectData.observe(viewLifecycleOwner) {
                // A true result means the switch succeeded and a reboot is needed; false only
                // shows a failure toast.
                if (it) {
                    val reBootPopup = CenterCommonPopupView(
                        getCurrentActivity()!!,
                        getStringExt(R.string.switch_version_reboot_required),
                        getStringExt(R.string.switch_version_reboot_tip),
                        cancelText = getStringExt(R.string.restart_later),
                        confirmText = getStringExt(R.string.restart_now))

                    reBootPopup.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                        override fun onCancel() {
                            reBootPopup.dismiss()
                        }

                        override fun onConfirm() {
                            reBootPopup.dismiss()
                            // The restart result comes back through restartSystemData, whose
                            // observer exits the app on success.
                            configVersionViewModel.postRestartSystem(
                                RebootData(
                                    reboot = "reboot"
                                )
                            )
                        }
                    })
                    // Back press and outside taps are disabled, so the dialog closes only through
                    // one of its two buttons; width is capped at 480dp.
                    XPopup.Builder(getCurrentActivity())
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .hasNavigationBar(false)
                        .maxWidth(dp2px(480f))
                        .asCustom(reBootPopup)
                        .show()
                } else {
                    ToastUtils.show(getStringExt(R.string.switch_failed))
                }
            }

            //U盘一键安装
            mBind.linConfigUsbInstall.setOnClickListener {
                // Passes the current version list, or an empty array if it is not loaded yet,
                // together with the flag true, as navigation arguments.
                findNavController().navigate(
                    ConfigControlVersionFragmentDirections.actionVersionListItem(
                        configVersionViewModel.versionList.value?.toTypedArray() ?: arrayOf(),
                        true
                    )
                )
            }


            // Read once during setup from amrVersion; nothing in this fragment updates the label
            // after a successful switch.
            mBind.tvConfigControlNowVersion.text =
                configVersionViewModel.amrVersion.softwareVersion
            //重新加载列表
            configVersionViewModel.getAgvControlVersionList()
            mBind.recycleConfigControlVersionList.apply {
                // A one-column grid behaves as a vertical list, with 4dp white dividers.
                this.grid(1)
                this.divider {
                    setColor(getColorExt(R.color.colorFFFFFFFF))
                    setDivider(this@apply.resources.getDimensionPixelSize(R.dimen.dp_4))
                    includeVisible = true
                    orientation = DividerOrientation.GRID
                }
                adapter = configVersionListAdapter
            }
            // A non-empty list shows the list container, the RecyclerView and the hint and pushes
            // the items to the adapter; an empty list hides all three, leaving the adapter's old
            // items unseen.
            configVersionViewModel.versionList.observe(viewLifecycleOwner) {
                if (it.size > 0) {
                    mBind.linConfigControlVersionList.visibility = View.VISIBLE
                    mBind.recycleConfigControlVersionList.visibility = View.VISIBLE
                    mBind.tvConfigControlVersionListHint.visibility = View.VISIBLE
                    configVersionListAdapter.setList(it)
                    configVersionListAdapter.notifyDataSetChanged()
                } else {
                    mBind.linConfigControlVersionList.visibility = View.GONE
                    mBind.recycleConfigControlVersionList.visibility = View.GONE
                    mBind.tvConfigControlVersionListHint.visibility = View.GONE
                }
            }
            //卸载结果
            configVersionViewModel.uninstallData.observe(viewLifecycleOwner) {
                if (it) {
                    ToastUtils.show(getStringExt(R.string.uninstall_success))
                    // After a successful uninstall the list is reloaded, and the new list arrives
                    // through the versionList observer above.
                    configVersionViewModel.getAgvControlVersionList()
                } else {
                    ToastUtils.show(getStringExt(R.string.uninstall_failed))
                }
            }
            //重启结果
            configVersionViewModel.restartSystemData.observe(viewLifecycleOwner) {
                if (it) {
                    // Only a successful restart request closes the app; a failure leaves it
                    // running with a toast.
                    exitAPP()
                } else {
                    ToastUtils.show(getStringExt(R.string.restart_failed))
                }
            }
            mBind.linConfigControlUpdate.setOnClickListener {
                val appIdToCheck = configVersionViewModel.amrVersion.appId
                // With no appId, no request is sent and the user gets a toast instead.
                if (appIdToCheck.isNullOrEmpty()) {
                    ToastUtils.show(getStringExt(R.string.version_check_update))
                } else {
                    configVersionViewModel.getOnlineLatestVersion(appIdToCheck)
                }
            }
            configVersionViewModel.onlineLatestVersionData.observe(viewLifecycleOwner) { action ->
                if (action == null) {
                    // Null is the cleared state written just below; writing it calls this observer
                    // again with null, which stops here.
                    return@observe
                }
                // consume-once
                configVersionViewModel.onlineLatestVersionData.value = null
                // Because the view model outlives the view, clearing the value first stops a
                // re-created view from receiving the old result again and reopening the dialog.
                if (action.hasUpdate) {
                    showOnlineUpdateDialog(
                        newVersion = action.latest.version,
                        changelog = action.latest.changelog
                    )
                } else {
                    ToastUtils.show(getStringExt(R.string.latest_version))
                }
            }

            configVersionViewModel.onlineInstallData.observe(viewLifecycleOwner) { action ->
                if (action == null) {
                    return@observe
                }
                // consume-once
                configVersionViewModel.onlineInstallData.value = null
                // The progress popup opens only when the task both started and has a non-empty id;
                // started with an empty id counts as a failed install.
                if (action.started && action.taskId.isNotEmpty()) {
                    showOnlineUpgradeProcessDialog(action.taskId)
                } else {
                    ToastUtils.show(getStringExt(R.string.install_fail))
                }
            }
        } catch (e: Exception) {
            // Only the message is logged, and every setup step after the failing one is skipped.
            Logger.e(e.message.toString())
        }
    }

    /**
     * For example, newVersion "2.1.0" gives a title of the new_version_found text followed by
     * "：V.2.1.0", with the changelog as the body.
     */
    private fun showOnlineUpdateDialog(newVersion: String, changelog: String) {
            val installPopup = CenterCommonPopupView(
                getCurrentActivity()!!,
                getStringExt(R.string.new_version_found) + "：V." + newVersion,
                changelog,
                cancelText = getStringExt(R.string.cancel),
                confirmText = getStringExt(R.string.upgrade_now)
            )
            installPopup.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                override fun onCancel() {
                    installPopup.dismiss()
                }

                override fun onConfirm() {
                    installPopup.dismiss()
                    // appId is read again when the user confirms, not carried over from the
                    // earlier check.
                    val appId = configVersionViewModel.amrVersion.appId
                    configVersionViewModel.installOnlineLatest(OnlineInstallRequest(appId = appId))
                }
            })
        XPopup.Builder(getCurrentActivity())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .maxWidth(dp2px(480f))
            .asCustom(installPopup)
            .show()
    }

    /**
     * The popup receives the view model and the task id and reports the outcome only through the
     * listener set below.
     */
    private fun showOnlineUpgradeProcessDialog(taskId: String) {
        val processPopup = OnlineUpgradeProcessPopupView(
            getCurrentActivity()!!,
            configVersionViewModel,
            taskId
        )
        processPopup.setOnPopupActionListener(object : OnlineUpgradeProcessPopupView.OnPopupActionListener{
            override fun onSuccess() {
                // Success: show reboot dialog
                showRebootAfterUpgradeDialog()
            }

            override fun onFail() {
                // Fail: show fail notice
                ToastUtils.show(getStringExt(R.string.install_fail))
            }
        })
        XPopup.Builder(getCurrentActivity())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .maxWidth(dp2px(480f))
            .asCustom(processPopup)
            .show()
    }

    /**
     * Works like the reboot dialog after a version switch but uses a different message; choosing
     * later just dismisses it.
     */
    private fun showRebootAfterUpgradeDialog() {
        val rebootPopup = CenterCommonPopupView(
            getCurrentActivity()!!,
            getStringExt(R.string.switch_version_reboot_required),
            getStringExt(R.string.usb_import_controller_success),
            cancelText = getStringExt(R.string.restart_later),
            confirmText = getStringExt(R.string.restart_now)
        )
        rebootPopup.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
            override fun onCancel() {
                rebootPopup.dismiss()
            }

            override fun onConfirm() {
                rebootPopup.dismiss()
                configVersionViewModel.postRestartSystem(RebootData(reboot = "reboot"))
            }
        })
        XPopup.Builder(getCurrentActivity())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .maxWidth(dp2px(480f))
            .asCustom(rebootPopup)
            .show()
    }
    /**
     * 退出App
     */
    fun exitAPP() {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, and finishAndRemoveTask removes the task from recents. Both run before the
        // process is killed, so no view model or other in-memory state survives the restart.
        getCurrentActivity()!!.finishAffinity()
        getCurrentActivity()!!.finishAndRemoveTask()
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}
