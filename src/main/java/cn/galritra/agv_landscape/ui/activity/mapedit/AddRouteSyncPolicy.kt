/*
 * Builds and normalises the add-route sync payload and filters out echoes of what this side just
 * sent. Callers make a draft with buildInitialDraft, keep its ids consistent with alignRouteIds
 * and withDrawingData, call recordSent after sending, and pass each incoming payload to isEcho.
 * recordSent and isEcho share the last sent snapshot and its send time.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.SyncAddStationData

internal class AddRouteSyncPolicy(
    private val echoWindowMs: Long = DEFAULT_ECHO_WINDOW_MS,
    private val nowMillis: () -> Long = { System.currentTimeMillis() },
) {
    // Time and payload of the last recordSent call, which isEcho compares against; before the
    // first call the snapshot is null and every payload counts as new.
    private var lastSentAt = 0L
    private var lastSentSnapshot: SyncAddStationData? = null

    /** 新增路线的初始草稿。 */
    fun buildInitialDraft(
        selectedStation: StationInfoData?,
        mapId: String,
        sessionUuid: String
    ): SyncAddStationData {
        // With no selected station the start is a blank station, so the route's start id is empty
        // as well; the end is always blank at first.
        val startStation = selectedStation ?: emptyStation(mapId)
        return SyncAddStationData(
            startStation = startStation,
            endStation = emptyStation(mapId),
            route = EditRouteData(
                "",
                "",
                0,
                PathType.LINE.type,
                emptyList(),
                startStation.id,
                "",
                mapId,
                sessionUuid,
            ),
            drawingData = mutableMapOf<String, Any?>(),
        )
    }

    /**
     * 以 startStation/endStation 的 id 对齐路线的起止站点 id，并写入 mapId 与 sessionUuid。
     */
    fun alignRouteIds(sync: SyncAddStationData, mapId: String, sessionUuid: String): SyncAddStationData {
        // A missing station gives an empty id, not null, matching the blank id that emptyStation
        // uses.
        return sync.copy(
            route = sync.route.copy(
                startStationId = sync.startStation?.id.orEmpty(),
                endStationId = sync.endStation?.id.orEmpty(),
                mapId = mapId,
                sessionUuid = sessionUuid,
            )
        )
    }

    /** drawingData 为空时补上一个空的可写 Map。 */
    fun withDrawingData(sync: SyncAddStationData): SyncAddStationData {
        return if (sync.drawingData == null) {
            sync.copy(drawingData = mutableMapOf<String, Any?>())
        } else {
            sync
        }
    }

    fun recordSent(sync: SyncAddStationData) {
        // Read from the injected clock, the same one isEcho uses to measure the window.
        lastSentAt = nowMillis()
        lastSentSnapshot = sync
    }

    fun isEcho(incoming: SyncAddStationData): Boolean {
        val lastSent = lastSentSnapshot ?: return false
        // With the 150 ms default, after a send at 1000 a payload at 1150 is still compared but
        // one at 1151 is not.
        if (nowMillis() - lastSentAt > echoWindowMs) return false
        // Only station ids, direction and shape are compared, with null stations treated as empty
        // ids, so a payload whose other fields differ still counts as an echo.
        return incoming.startStation?.id.orEmpty() == lastSent.startStation?.id.orEmpty() &&
            incoming.endStation?.id.orEmpty() == lastSent.endStation?.id.orEmpty() &&
            incoming.route.direction == lastSent.route.direction &&
            incoming.route.shape == lastSent.route.shape
    }

    fun stationLabel(station: StationInfoData?): String {
        // A blank or missing id means no station is chosen and shows as empty text; otherwise the
        // label falls back from nickname to name to id.
        return if (station == null || station.id.isBlank()) {
            ""
        } else {
            station.nickname.ifBlank { station.name.ifBlank { station.id } }
        }
    }

    fun emptyStation(mapId: String): StationInfoData {
        // The blank id marks the station as unset, which stationLabel and alignRouteIds rely on;
        // the given mapId is kept.
        return StationInfoData("", mapId, "", "", Pose(0.0, 0.0, 0.0), 0L, "ST", "")
    }

    private companion object {
        /**
         * Incoming payloads arriving more than this many ms after recordSent are never treated as
         * echoes.
         */
        const val DEFAULT_ECHO_WINDOW_MS = 150L
    }
}
