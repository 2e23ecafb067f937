/*
 * Home screen listing discovered robots in a three-column grid fed by the view model's listData.
 * The list refreshes on pull-to-refresh, when an internet-capable network appears, and through
 * startFetchingRobotList. The network callback is registered in initView and unregistered in
 * onDestroy, using the two fields kept for that. A help button shrinks at first and extends after
 * five seconds, when the empty-list hint also fades in.
 */
package cn.galritra.agv_landscape.ui.activity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.base.ReconnectUiGate
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.databinding.ActivityAmrhomeBinding
import cn.galritra.agv_landscape.ui.adapter.DiscoverRobotsAdapter
import cn.galritra.agv_landscape.ui.viewmodel.DiscoverRobotsViewModel
import cn.galritra.agv_landscape.ui.widget.DiscoverRobotGuidePopupView
import cn.galritra.agv_landscape.ui.widget.HomeMoreOptionsAttachPopupView
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.ext.toStartActivity
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

class APPMainActivity : BaseActivity<DiscoverRobotsViewModel, ActivityAmrhomeBinding>() {
    /**
     * Created on first access, which is the adapter assignment in initRobotList.
     */
    private val discoverRobotsAdapter : DiscoverRobotsAdapter by lazy {
        DiscoverRobotsAdapter()
    }


    override val enableReconnectUI: Boolean = false
    override val enableRobotStatusCenter: Boolean = false

    override fun showToolBar(): Boolean {
        return false
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Both are kept so onDestroy can unregister the same callback instance. They stay null if the
     * service lookup fails.
     */
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * One instance is built in initRobotList and reused for every tap on the help button.
     */
    var discoverRobotGuidePopupView: DiscoverRobotGuidePopupView? = null

    override fun initView(savedInstanceState: Bundle?) {
        ReconnectUiGate.suppress()
        DeviceConnectManager.stopPingPang()
        immersive(0, true)
        setNavigationBar(false)
        // Queued on the view's message queue, so the shrink runs after initView returns.
        mBind.fabQuestion.post {
            mBind.fabQuestion.shrink()
        }

        // After 5000 ms the button extends and the empty-list hint fades to full opacity over 300
        // ms.
        mainHandler.postDelayed({
            mBind.fabQuestion.extend()
            mBind.tvHomeSearchEmpty.animate().alpha(1f).setDuration(300).start()
        }, 5000)
        initNetworkCallback()
        initData()
        initRobotList()
    }

    private fun initData() {
        mBind.ivHomeSetting.setOnClickListener {
            toStartActivity(APPSettingsActivity::class.java)
        }
        mBind.ivHomeAddMore.setOnClickListener {
            val homeMoreOptionsAttachPopupView = HomeMoreOptionsAttachPopupView(this)
            XPopup.Builder(this)
                .hasShadowBg(false)
                .hasNavigationBar(false)
                .isLightStatusBar(true)
                .atView(mBind.ivHomeAddMore)
                .hasStatusBarShadow(false)
                .isDarkTheme(false)
                .asCustom(homeMoreOptionsAttachPopupView)
                .show()
        }
    }


    /**
     * Refreshes the robot list whenever an internet-capable network becomes available.
     */
    private fun initNetworkCallback() {
        val manager =
            (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager) ?: return
        connectivityManager = manager

        // Only networks with the INTERNET capability trigger the callbacks.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()


        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Registering reports a network that is already connected, so at startup this usually
            // runs alongside the direct getRobotList call in initRobotList. It fires once for each
            // matching network that appears.
            override fun onAvailable(network: Network) {
                mViewModel.onNetworkAvailable()
                mViewModel.getRobotList()
            }

            override fun onLost(network: Network) {
                mViewModel.onNetworkLost()
            }
        }

        // If registration throws, the list still refreshes through pull-to-refresh and the view
        // model's own fetching. networkCallback stays set in that case.
        try {
            manager.registerNetworkCallback(request, networkCallback!!)

        } catch (_: Exception) {
            // ignore
        }
    }

    private fun initRobotList() {
        mBind.smartRefreshAmrDiscoverRobot.setEnableRefresh(true)
        mBind.smartRefreshAmrDiscoverRobot.setEnableLoadMore(false)
        mBind.smartRefreshAmrDiscoverRobot.setOnRefreshListener {
            mViewModel.getRobotList()
            // The spinner is closed as soon as the request is sent, without waiting for data. The
            // observer closes it again when data arrives.
            mBind.smartRefreshAmrDiscoverRobot.finishRefresh()
        }
        mBind.recyclerViewAmrDiscoverRobot.apply {
            grid(3)
            divider {
                setDivider(resources.getDimensionPixelSize(R.dimen.dp_14))
                setIncludeVisible(true)
                orientation = DividerOrientation.GRID
            }
            adapter = discoverRobotsAdapter
        }


        mViewModel.getRobotList()
        // A null or empty list shows the no-data view and hides the list. It returns before the
        // adapter is touched, so old items stay in the hidden list.
        mViewModel.listData.observe(this) {
            if (it.isNullOrEmpty()) {
                mBind.consNoData.visibility = View.VISIBLE

                mBind.smartRefreshAmrDiscoverRobot.visibility = View.GONE
                mBind.smartRefreshAmrDiscoverRobot.finishRefresh()
                return@observe
            }

            // Keep only one robot per IP address
            val newList = it.distinctBy { bean ->
                bean.ipAddress
            }
            if (newList != discoverRobotsAdapter.data) {
                discoverRobotsAdapter.setList(newList)
            }

            mBind.consNoData.visibility = View.GONE
            mBind.smartRefreshAmrDiscoverRobot.visibility = View.VISIBLE
            mBind.smartRefreshAmrDiscoverRobot.finishRefresh()
        }
        // The observer is attached before fetching starts.
        mViewModel.startFetchingRobotList()
        discoverRobotGuidePopupView = DiscoverRobotGuidePopupView(this)
        mBind.fabQuestion.setOnClickListener {

            // The guide slides in from the right, and a back press or an outside touch closes it.
            XPopup.Builder(this).dismissOnBackPressed(true).dismissOnTouchOutside(true).popupAnimation(PopupAnimation.ScrollAlphaFromRight)
                .hasNavigationBar(false)
                .asCustom(discoverRobotGuidePopupView).show()

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregister network listener to avoid leaks
        try {
            // The try covers the case where registration failed: unregistering a callback that was
            // never registered throws IllegalArgumentException.
            networkCallback?.let { connectivityManager?.unregisterNetworkCallback(it) }
        } catch (_: Exception) {
            // ignore
        }
    }

}
