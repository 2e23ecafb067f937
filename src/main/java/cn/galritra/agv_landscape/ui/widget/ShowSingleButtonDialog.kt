/*
 * Shows a modal alert with one button that back presses and outside touches cannot dismiss, so the
 * button is the only way out. Pressing it closes the dialog first and then runs the optional
 * callback.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context

import androidx.appcompat.app.AlertDialog

import cn.galritra.baseframe.ext.showWithHiddenNavigation

fun showSingleButtonDialog(
    context: Context,
    title: String,
    message: String,
    buttonText: String,
    onButtonClick: (() -> Unit)? = null
) {
    // 创建AlertDialog.Builder
    val builder = AlertDialog.Builder(context)

    // 设置对话框的标题和消息
    builder.setTitle(title)
        .setMessage(message)

    // 禁止取消，防止通过返回键或点击外部关闭
    builder.setCancelable(false)
    // 设置单个按钮及其文本
    builder.setPositiveButton(buttonText) { dialogInterface, _ ->
        dialogInterface.dismiss()
        onButtonClick?.invoke() // 调用点击事件的回调
    }


    // 创建AlertDialog对象并显示
    val alertDialog = builder.create()
    alertDialog.showWithHiddenNavigation(context)
}
