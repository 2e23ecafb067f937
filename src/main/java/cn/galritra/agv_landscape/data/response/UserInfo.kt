package cn.galritra.agv_landscape.data.response

/** Result of UserRepository.login. */
data class UserInfo(
    val id: String = "",
    val username: String = ""
)
