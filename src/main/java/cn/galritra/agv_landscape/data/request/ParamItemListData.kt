package cn.galritra.agv_landscape.data.request

/** Body of POST /api/settings/config/edit. */
data class ParamItemListData(
    val list: List<ParamItem>
)
