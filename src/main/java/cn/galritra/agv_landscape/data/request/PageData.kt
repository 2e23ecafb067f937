package cn.galritra.agv_landscape.data.request

/** Paging body of POST /api/map/list and /api/map/list-all. */
data class PageData(
    val pageSize: Int,
    val page: Int
)
