// Stand-in for bannerview (com.zhpan.bannerview): the library is not served by any registry here.
// A RecyclerView.Adapter (usable with a RecyclerView or ViewPager2) over a list of page items:
// each page is inflated from getLayoutId(viewType) and filled by bindData(...).
package com.zhpan.bannerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseBannerAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>() {

    private val items = ArrayList<T>()

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun bindData(holder: BaseViewHolder<T>?, data: T?, position: Int, pageSize: Int)

    /** Replaces the pages (no caller in the app yet; the one way to give the adapter data). */
    fun setData(list: List<T>?) {
        items.clear()
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        bindData(holder, items[position], position, items.size)
    }

    override fun getItemCount(): Int = items.size
}
