/*
 * Shows the map list in a pull-to-refresh list and loads its pages through the view model. Every
 * load calls getMapList with PageData built from pageSize and currentPage. The mapInfoDataList
 * observer swaps the whole adapter data and stops both refresh indicators. Delete and update
 * successes reset currentPage to 1 and fetch again, while apply success only resets the page.
 * onResume fetches the current page, so the list reloads when the import screen returns.
 */
package cn.galritra.agv_landscape.ui.activity

import android.graphics.Color
import android.os.Bundle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.ext.expand
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.agv_landscape.databinding.ActivityMapManagementBinding
import cn.galritra.agv_landscape.ui.adapter.MapManagementAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapManagementViewModel
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.loadMore
import cn.galritra.baseframe.ext.refresh
import cn.galritra.baseframe.ext.toStartActivity
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils

/**
 * 地图管理
 */
class MapManagementActivity : BaseActivity<MapManagementViewModel, ActivityMapManagementBinding>() {

    /**
     * Lazy so the adapter is built after mViewModel exists. It is given the same view model
     * instance that the observers below listen to.
     */
    private val mapManagementAdapter: MapManagementAdapter by lazy {
        MapManagementAdapter(mViewModel)
    }

    override fun showToolBar(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, Color.WHITE, true)
        mBind.ivMapManagementBack.expand(50, 50)
        mBind.ivMapManagementBack.setOnClickListener {
            finish()
        }
        mBind.smartRefreshMapList.setEnableRefresh(true)
        // Load-more stays off, so the loadMore handler below runs only if this is turned back on.
        mBind.smartRefreshMapList.setEnableLoadMore(false)

        with(mBind.recyclerViewMapList) {
            grid(1)
            divider {
                setColor(getColorExt(R.color.colorFFF5F5F5))
                setDivider(
                    this@with.resources.getDimensionPixelSize(R.dimen.dp_16)
                )
                setIncludeVisible(true)
                setOrientation(DividerOrientation.GRID)
            }
            adapter = mapManagementAdapter
        }

        // Pull-to-refresh always starts over, so after reading page 3 it asks for page 1 again.
        mBind.smartRefreshMapList.refresh {
            mViewModel.currentPage = 1
            mViewModel.getMapList(PageData(mViewModel.pageSize,mViewModel.currentPage))
        }
        mBind.smartRefreshMapList.loadMore {
            mViewModel.currentPage++
            mViewModel.getMapList(PageData(mViewModel.pageSize,mViewModel.currentPage))
        }

        mViewModel.mapInfoDataList.observe(this){
            mapManagementAdapter.data = it
            // The whole list is replaced, so the full-set notify is used rather than item ranges.
            mapManagementAdapter.notifyDataSetChanged()
            // Both indicators are ended because the same result answers either a refresh or a
            // load-more.
            mBind.smartRefreshMapList.finishRefresh()
            mBind.smartRefreshMapList.finishLoadMore()
        }
        mViewModel.deleteMapBoolean.observe(this){
            if (it){
                ToastUtils.show(getString(R.string.delete_success))

                mViewModel.currentPage = 1
                mViewModel.getMapList(PageData(mViewModel.pageSize,mViewModel.currentPage))
            }else{
                ToastUtils.show(getString(R.string.delete_failure))
            }
        }

        mViewModel.applyMapBoolean.observe(this){
            if (it){
                ToastUtils.show(getString(R.string.apply_success))
                // This resets the page without fetching. The next getMapList call, such as the one
                // in onResume, asks for page 1.
                mViewModel.currentPage = 1
            }else{
                ToastUtils.show(getString(R.string.apply_failure))
            }
        }

        mViewModel.updateMapBoolean.observe(this){
           if (it){
               ToastUtils.show(getString(R.string.modify_success))
               mViewModel.currentPage = 1
               mViewModel.getMapList(PageData(mViewModel.pageSize,mViewModel.currentPage))
           }
        }
        mViewModel.updateMapFailMessage.observe(this){
            // A blank message falls back to the generic modify-failure string.
            ToastUtils.show(it.ifBlank { getString(R.string.modify_failure) })
        }
        mBind.tvImportMap.setOnClickListener {
            // If no list has loaded yet, orEmpty gives an empty id list. The ids are passed to the
            // import screen under the key imported_uuid_list.
            val importedUuids =
                mViewModel.mapInfoDataList.value.orEmpty().map { it.id }
            val bundle = Bundle().apply {
                putStringArrayList("imported_uuid_list", ArrayList(importedUuids))
            }
            toStartActivity(MapImportActivity::class.java, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on first show and on every return, fetching whatever page is current, such as
        // page 1 after a delete.
        mViewModel.getMapList(PageData(mViewModel.pageSize,mViewModel.currentPage))
    }

}
