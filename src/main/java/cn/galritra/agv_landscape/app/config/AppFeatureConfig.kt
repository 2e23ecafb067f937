/*
 * Compile-time switches for the AI assistant, continuous deployment route and map origin
 * adjustment entries, all currently turned off.
 */
package cn.galritra.agv_landscape.app.config

object AppFeatureConfig {
    /**
     * AI 助手入口开关。
     */
    const val AI_ASSISTANT_ENABLED = false

    /**
     * 连续部署路线参数入口开关。
     */
    const val CONTINUOUS_DEPLOYMENT_ROUTE_ENABLED = false

    /**
     * 地图页“修改地图原点”入口开关。
     */
    const val MAP_ORIGIN_ADJUSTMENT_ENABLED = false
}
