package cn.galritra.agv_landscape.data.response

import cn.galritra.agv_landscape.R

/**
 * Station types offered by the map editor, in dropdown order; never empty (an unknown type falls
 * back to the first one).
 */
val stationTypeOptions: List<StationTypeOption> = listOf(
    StationTypeOption("ST", R.string.station_type_station),
    StationTypeOption("CP", R.string.station_type_charging)
)
