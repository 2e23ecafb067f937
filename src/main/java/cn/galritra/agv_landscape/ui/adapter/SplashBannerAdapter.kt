/*
 * Banner adapter whose pages are drawable resource ids, each shown in the single image view of one
 * layout.
 */
package cn.galritra.agv_landscape.ui.adapter

import cn.galritra.agv_landscape.R

import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class SplashBannerAdapter : BaseBannerAdapter<Int>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.layout_splach_banner;
    }

    override fun bindData(
        holder: BaseViewHolder<Int>?,
        data: Int?,
        position: Int,
        pageSize: Int
    ) {
        if(holder == null) return;
        // A null holder or null id leaves the page unbound.
        if(data != null) holder.setImageResource(R.id.banner_img, data)
    }

}
