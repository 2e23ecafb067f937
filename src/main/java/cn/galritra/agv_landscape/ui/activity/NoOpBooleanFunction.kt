/*
 * Singleton callback that takes a nullable Boolean and ignores it.
 */
package cn.galritra.agv_landscape.ui.activity

/** 忽略布尔结果的空回调。 */
internal object NoOpBooleanFunction : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {}
}
