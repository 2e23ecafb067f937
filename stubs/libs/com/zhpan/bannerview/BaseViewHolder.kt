// Stand-in for bannerview (com.zhpan.bannerview): the library is not served by any registry here.
// A RecyclerView.ViewHolder over one banner page, with the setter the app's adapter calls.
package com.zhpan.bannerview

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** Sets drawable [resId] on the ImageView with id [viewId] in this page. */
    fun setImageResource(viewId: Int, resId: Int) {
        itemView.findViewById<ImageView>(viewId).setImageResource(resId)
    }
}
