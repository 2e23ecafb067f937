package cn.galritra.agv_landscape.data.response

/** Latest app build from the vendor cloud (GET /api/distribution/latest). */
data class AppUpgradeInfoData(
    val version: String = "",
    /** Size text, e.g. "35.2 MB". */
    val size: String = "",
    val versionFile: VersionFileRef = VersionFileRef()
) {
    /** The downloadable file; id goes into the download URL. */
    data class VersionFileRef(
        val id: String = ""
    )
}
