/*
 * Converts a disk's free and total bytes to binary gigabytes, so 1610612736 free bytes shows as
 * 1.5, formatted in the default locale.
 */
@file:JvmName("LogExportUsbListAdapterKt")

package cn.galritra.agv_landscape.ui.adapter

import cn.galritra.agv_landscape.data.response.USBDisk

/**
 * 将可用空间和总容量拼成一行。
 */
fun USBDisk.formatSizeText(): String {
    val freeGb = freeSize / (1024.0 * 1024.0 * 1024.0)
    val totalGb = totalSize / (1024.0 * 1024.0 * 1024.0)
    return String.format("%.1f GB 可用，共 %.0f GB", freeGb, totalGb)
}
