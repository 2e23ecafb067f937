package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.databinding.ActivityDeploymentRouteBinding
import cn.galritra.agv_landscape.ui.viewmodel.DeploymentRouteViewModel
import cn.galritra.agv_landscape.ui.widget.WebLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import cn.galritra.baseframe.ext.immersive
import kotlinx.coroutines.Job

/**
 * Route deployment screen of the older AMR shell: the web map with the add-station, selected-station
 * and move-robot panels. The listeners of its popups are the AddStation*, Station*, Route* and
 * *ConnectRoute* listener classes beside it; its view model is the map editor's.
 */
class DeploymentRouteActivity : BaseActivity<DeploymentRouteViewModel, ActivityDeploymentRouteBinding>() {

    lateinit var mWebView: WebView

    /** Pose of the station being added; its yaw is in radians. */
    var tempPose = Pose(0.0, 0.0, 0.0)

    /** Set while the robot is moved to the charging station being added. */
    var stationMove = false

    private var getPointJob: Job? = null

    override fun initView(savedInstanceState: Bundle?) {
        immersive(-1, true)
        mWebView = AgentWeb.with(this)
            .setAgentWebParent(mBind.linDeploymentRouteWeb, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(WebChromeClient())
            .setWebViewClient(WebViewClient())
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(this))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go("file:///android_asset/web/dist/index.html")
            .getWebCreator().webView
    }

    /** Closes the station-type list of the add-station panel. */
    fun closeSpinner() {
        mBind.includeBottomAddstation.myPowerSpinner.dismiss()
    }

    /** Frees the generated name held for the station being added (POST /api/map/station/delete-name). */
    fun deleteNowStationName() {
        mViewModel.stationNameTemp?.name?.let { mViewModel.deleteStationName(it) }
        mViewModel.stationNameTemp = null
    }

    /** Stops polling the web map for the selected point's position; does nothing when no poll runs. */
    fun stopGetPointPositionTimer() {
        getPointJob?.cancel()
        getPointJob = null
    }

    fun setFitsSystemWindows(view: View, fits: Boolean) {
        view.fitsSystemWindows = fits
        ViewCompat.requestApplyInsets(view)
    }
}
