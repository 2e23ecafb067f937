package cn.galritra.agv_landscape.data.request

/** Body of POST /api/arcs/setting/password/save. type is the password kind, e.g. "SettingPwd_SafetyPwd". */
data class SavePasswordData(
    val newPassword: String,
    val oldPassword: String,
    val type: String
)
