/*
 * Immutable holder for a single enableWeld flag, compared by value as a data class.
 */
package cn.galritra.connect

data class CustomInfo(val enableWeld: Boolean)
