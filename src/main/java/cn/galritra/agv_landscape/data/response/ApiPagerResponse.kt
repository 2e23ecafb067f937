package cn.galritra.agv_landscape.data.response

/** A page of a list result (UserRepository.getList). */
data class ApiPagerResponse<T>(
    val datas: List<T> = emptyList(),
    val total: Int = 0
)
