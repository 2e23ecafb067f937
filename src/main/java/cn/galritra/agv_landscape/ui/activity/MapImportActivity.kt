/*
 * Lists local map files in one column with 16dp spacing and marks the ones already imported. The
 * uuids passed in the Intent are read once into a set before loading starts. The adapter first
 * gets an empty list. The view model then loads the files asynchronously, and its callback
 * replaces that list with copies whose isImported flag shows whether the uuid is in the set. The
 * back button only finishes the activity.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityMapImportBinding
import cn.galritra.agv_landscape.ui.adapter.MapImportAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapManagementViewModel
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.decoration.DividerOrientation

class MapImportActivity : BaseActivity<MapManagementViewModel, ActivityMapImportBinding>() {

    /**
     * Built on first access, when initView assigns it to the RecyclerView.
     */
    private val mapImportAdapter: MapImportAdapter by lazy {
        MapImportAdapter(mViewModel, this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Content is drawn behind the system bars, and the root's insets listener consumes every
        // inset without adding padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(mBind.linMapImportRootLayout) { _, _ -> WindowInsetsCompat.CONSUMED }
        immersive(0, true)
        setNavigationBar(false)

        val importedUuidSet = readImportedUuidSet()
        mBind.tvMapImportBack.setOnClickListener {
            finish()
        }
        mBind.recycleRobotMapImport.apply {
            grid(1)
            divider {
                setDivider(resources.getDimensionPixelSize(R.dimen.dp_16))
                includeVisible = false
                orientation = DividerOrientation.HORIZONTAL
            }
            adapter = mapImportAdapter
        }
        // Starts with an empty list, so nothing old shows while the asynchronous load runs.
        mapImportAdapter.setList(emptyList())

        // 异步加载本地地图文件列表
        mViewModel.loadLocalMapFilesAsync(this) { localList ->
            // 按已导入的 uuid 集合标记每张地图的导入状态
            val updatedList = localList.map { item ->
                item.copy(isImported = importedUuidSet.contains(item.uuid))
            }
            mapImportAdapter.setList(updatedList)
        }
    }

    /**
     * 从 Intent 读取已导入地图的 uuid 集合，先取 "imported_uuid_list"，缺失时再取 "mapUuidList"。
     */
    private fun readImportedUuidSet(): Set<String> {
        val uuidList = intent.getStringArrayListExtra("imported_uuid_list")
            ?: intent.getStringArrayListExtra(
                "mapUuidList"
            )
            ?: arrayListOf()
        // Null entries are dropped and duplicates collapse, so [a, null, a] gives {a}. If both
        // extras are missing, the set is empty and every map shows as not imported.
        return uuidList.filterNotNull().toSet()
    }
}
