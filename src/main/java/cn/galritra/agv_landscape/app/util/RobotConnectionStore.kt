/*
 * Keeps the selected robot's IP and name in AMRSingle, saves them in mmkv under robot_selected_ip
 * and robot_selected_name, and rebuilds NetUrl's two base URLs from the IP. save trims and
 * persists a new choice. restoreIfNeeded fills memory from mmkv when no IP is held, without
 * writing back.
 */
package cn.galritra.agv_landscape.app.util

import cn.galritra.agv_landscape.app.api.NetUrl
import cn.galritra.agv_landscape.app.ext.mmkv
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.baseframe.util.Logger

object RobotConnectionStore {

    private const val TAG = "RobotConnectionStore"

    /**
     * Both values are trimmed first; an IP that is blank after trimming leaves memory, storage and
     * URLs unchanged.
     */
    fun save(ip: String, robotName: String = "") {
        val normalizedIp = ip.trim()
        val normalizedName = robotName.trim()
        if (normalizedIp.isBlank()) {
            Logger.e(TAG, "save skipped: robot ip is blank")
            return
        }
        applyConnection(ip = normalizedIp, robotName = normalizedName, persist = true)
    }

    fun updateRobotName(robotName: String?) {
        val normalizedName = robotName.orEmpty().trim()
        AMRSingle.amrRobotName = normalizedName
        mmkv.encode("robot_selected_name", normalizedName)
    }

    /**
     * Returns false only when neither memory nor mmkv holds a non-blank IP.
     */
    fun restoreIfNeeded(): Boolean {
        val currentIp = AMRSingle.amrIPAddress.trim()
        if (currentIp.isNotBlank()) {
            syncBaseUrl(currentIp)
            // A name already in memory is kept; the stored name only fills a blank one.
            if (AMRSingle.amrRobotName.isBlank()) {
                AMRSingle.amrRobotName = mmkv.decodeString("robot_selected_name", "").orEmpty()
            }
            return true
        }

        val persistedIp = mmkv.decodeString("robot_selected_ip", "").orEmpty().trim()
        if (persistedIp.isBlank()) {
            Logger.i(TAG, "restore skipped: no persisted robot ip")
            return false
        }

        val persistedName = mmkv.decodeString("robot_selected_name", "").orEmpty().trim()
        // persist is false because these values were just read from storage.
        applyConnection(ip = persistedIp, robotName = persistedName, persist = false)
        Logger.i(TAG, "restored robot connection config, ip=$persistedIp")
        return true
    }

    fun hasValidConnection(): Boolean = AMRSingle.amrIPAddress.trim().isNotBlank()

    private fun applyConnection(ip: String, robotName: String, persist: Boolean) {
        AMRSingle.amrIPAddress = ip
        AMRSingle.amrRobotName = robotName
        syncBaseUrl(ip)

        if (persist) {
            mmkv.encode("robot_selected_ip", ip)
            mmkv.encode("robot_selected_name", robotName)
        }
    }

    private fun syncBaseUrl(ip: String) {
        NetUrl.BASE_URL_8180 = "http://$ip:8180"
        NetUrl.BASE_URL_8185 = "http://$ip:8185"
    }
}
