package cn.galritra.connect

/**
 * One robot's discovery broadcast: {"serverId", "commonInfo", "customInfo"}. The sender's IP is
 * not part of it; callers keep it beside the object. All fields have defaults, so Gson fills in
 * an empty CommonInfo / a false CustomInfo when the robot leaves one out.
 */
data class UDPBroadcastData(
    val commonInfo: CommonInfo = CommonInfo(),
    val customInfo: CustomInfo = CustomInfo(false),
    val serverId: String = ""
)
