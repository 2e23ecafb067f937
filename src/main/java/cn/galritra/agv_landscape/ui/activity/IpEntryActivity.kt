/*
 * Lets the user type an IPv4 address and checks its format. It then pings the address once off the
 * main thread while a blocking loading popup is shown. On success it records the address in a
 * short history, saves it as the robot connection and opens the robot main page. The history lives
 * in SharedPreferences as one "|"-joined string, newest first and capped at four entries.
 * addToHistory writes that string, and loadHistoryAndRender rebuilds the tappable address items
 * from it.
 */
package cn.galritra.agv_landscape.ui.activity

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.databinding.ActivityIpEntryBinding
import cn.galritra.agv_landscape.ui.viewmodel.IpEntryViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.ext.toStartActivity
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IpEntryActivity : BaseActivity<IpEntryViewModel, ActivityIpEntryBinding>() {

    /**
     * This file name and key locate the single history string read by loadHistoryAndRender and
     * written by addToHistory.
     */
    private val PREFS_NAME = "ip_entry_prefs"
    private val KEY_HISTORY = "ip_history_list"
    private val MAX_HISTORY_SIZE = 4

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, 0, true)
        setNavigationBar(this, false)

        // 返回键
        mBind.tvIpEntryBack.setOnClickListener { finish() }

        // 初始化并渲染历史记录
        loadHistoryAndRender()

        // 确认连接按钮
        mBind.btnIpConnect.setOnClickListener {
            // Trimming keeps surrounding spaces from failing the pattern or being stored in
            // history.
            val rawIpText = mBind.etEntryIpAddress.text.toString().trim()
            if (rawIpText.isEmpty()) {
                ToastUtils.show(getStringExt(R.string.ip_input_required))
                return@setOnClickListener
            }
            val ipRegex = Regex("^(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)){3}$")
            if (!ipRegex.matches(rawIpText)) {
                ToastUtils.show(getStringExt(R.string.ip_format_invalid))
                return@setOnClickListener
            }
            // Back presses and outside taps cannot dismiss the popup, so no second connect can
            // start while the ping runs.
            XPopup.Builder(this).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).hasShadowBg(false)
                .isLightStatusBar(true)
                .hasNavigationBar(false)
                .asCustom(customLoadingPopupView).show()
            customLoadingPopupView?.setTip(getStringExt(R.string.connecting))

            // lifecycleScope cancels this coroutine if the activity is destroyed. The ping runs on
            // IO because waitFor blocks until the process ends.
            lifecycleScope.launch {
                val exitCode = withContext(Dispatchers.IO) {
                    try {
                        // "-c 1" sends a single packet. The address is passed as its own argument
                        // rather than through a shell. An exception while starting the process
                        // yields -1.
                        Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", rawIpText)).waitFor()
                    } catch (e: Exception) {
                        e.message
                        -1
                    }
                }
                // Only exit code 0 counts as connected. Any other code, including -1 from the
                // catch, takes the failure branch.
                if (exitCode == 0) {
                    // 连接成功逻辑实现
                    addToHistory(rawIpText)
                    //更新本地历史数据
                    loadHistoryAndRender()
                    RobotConnectionStore.save(rawIpText)
                    AMRSingle.lastRobotSn = ""
                    customLoadingPopupView?.dismiss()
                    toStartActivity(RobotMainActivity::class.java)

                    // Finishing means back from the robot page does not return here.
                    finish()
                } else {
                    // 连接失败Toast提示
                    customLoadingPopupView?.dismiss()
                    ToastUtils.show(getStringExt(R.string.connection_failed))
                }
            }

        }
    }

    /**
     * 读取 SP 并根据数据量动态渲染 UI
     */
    private fun loadHistoryAndRender() {
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        // The elvis operator covers a null value stored under the key.
        val historyStr = prefs.getString(KEY_HISTORY, "") ?: ""

        // 将字符串解析为 List，如果字符串为空则返回空的 List
        val historyList = if (historyStr.isEmpty()) emptyList() else {
            // The filter drops empty pieces, such as the middle of "a||b".
            historyStr.split("|").filter { it.isNotEmpty() }
        }

        if (historyList.isEmpty()) {
            // 如果没有历史数据，隐藏承载历史记录的 ScrollView
            mBind.hsHistory.visibility = View.GONE
        } else {
            // 0条之外，显示 ScrollView 并动态添加 Item
            mBind.hsHistory.visibility = View.VISIBLE
            val container = mBind.llHistoryContainer

            // 防止界面中残留重复的 View
            container.removeAllViews()

            // Index 0 is the newest address, so only that item gets no start margin.
            historyList.forEachIndexed { index, ip ->
                val itemView = createHistoryItemView(ip, index == 0)
                container.addView(itemView)
            }
        }
    }

    /**
     * Moves newIp to the front, dropping any earlier copy, then trims to MAX_HISTORY_SIZE. For
     * example, "A|B|C|D" plus "C" gives "C|A|B|D", and plus "E" gives "E|A|B|C".
     */
    private fun addToHistory(newIp: String) {
        val prefs: SharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        val currentHistoryStr = prefs.getString(KEY_HISTORY, "") ?: ""

        val ipList = if (currentHistoryStr.isEmpty()) {
            mutableListOf()
        } else {
            currentHistoryStr.split("|").filter { it.isNotEmpty() }.toMutableList()
        }

        // 1. 移除重复项
        ipList.removeAll { it == newIp }
        // 2. 添加到第一提（最顶部）
        ipList.add(0, newIp)

        // 3. 限制数量为 MAX_HISTORY_SIZE 条
        if (ipList.size > MAX_HISTORY_SIZE) {
            // Clearing this subList view removes those trailing items from ipList itself.
            ipList.subList(MAX_HISTORY_SIZE, ipList.size).clear()
        }

        // 4. 转换回字符串存入 SP
        val updatedStr = ipList.joinToString("|")
        // edit applies asynchronously by default, but the in-memory preferences update at once.
        // The loadHistoryAndRender call that follows therefore sees the new list.
        prefs.edit {
            putString(KEY_HISTORY, updatedStr)
        }
    }

    private fun createHistoryItemView(ipText: String, isFirst: Boolean): View {
        val textView = TextView(this)

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The first item has no start margin. Every item has an 8dp end margin, so two
        // neighbouring items sit 16dp apart.
        layoutParams.setMargins(if (isFirst) 0 else dpToPx(8), 0, dpToPx(8), 0)
        textView.layoutParams = layoutParams

        // 设置文本
        textView.text = ipText
        textView.textSize = 14f
        textView.setTextColor(Color.parseColor("#3A3A3C"))
        textView.gravity = Gravity.CENTER
        textView.setSingleLine(true)
        textView.ellipsize = TextUtils.TruncateAt.END

        // 填充内边距
        textView.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12))

        // 设置背景和点击水波纹特效
        textView.setBackgroundResource(R.drawable.ripple_bg_ip_history_item)

        // 点击后自动将该 IP 地址填回输入框
        textView.setOnClickListener {
            // Tapping only fills the input box. Connecting still needs the confirm button.
            mBind.etEntryIpAddress.setText(ipText)
        }

        return textView
    }

    /**
     * Scales by screen density and rounds to nearest. For example, 3dp at density 1.5 gives 4.5 +
     * 0.5 = 5px.
     */
    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * No toolbar is built here. tvIpEntryBack handles going back instead.
     */
    override fun showToolBar() = false

}
