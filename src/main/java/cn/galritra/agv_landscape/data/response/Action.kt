/*
 * Holds one recorded action with its target, its before and after state, its session sequence
 * number and its undo status.
 */
package cn.galritra.agv_landscape.data.response

data class Action(
    val actionType: String,
    val afterState: Any?,
    val beforeState: Any?,
    val createdAt: String,
    val id: Int,
    val metadata: Any?,
    val seqNo: Int,
    val sessionUuid: String,
    val targetId: String,
    val targetType: String,
    val undone: Boolean,
    val undoneAt: Any?
)
