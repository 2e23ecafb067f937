/*
 * Builds the file URLs of the bundled web pages from one asset root, and also exposes the ARCS
 * directory on its own as a base path.
 */
package cn.galritra.agv_landscape.app.config

object WebUrlProvider {
    private const val WEB_ROOT = "file:///android_asset/web/"

    /**
     * Web 页面 URL 统一在此生成
     */
    const val MAP = WEB_ROOT + "dist/index.html"
    const val ASSISTANT = WEB_ROOT + "dist_ai_assistant/index.html"
    const val ARCS_ROOT = WEB_ROOT + "dist_arcs/"
    const val ARCS = ARCS_ROOT + "index.html"
}
