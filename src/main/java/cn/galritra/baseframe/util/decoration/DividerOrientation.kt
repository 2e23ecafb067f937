/*
 * Where DefaultDecoration puts its gaps: between grid cells, right of items, or below them.
 */
package cn.galritra.baseframe.util.decoration

enum class DividerOrientation {
    GRID, VERTICAL, HORIZONTAL
}
