/*
 * Keeps undo and redo history of station edit snapshots. The top of undoStack is the current
 * state, so undo needs at least two entries, and initialize seeds that base state. record
 * debounces and drops duplicates, and applySnapshot marks a restore so the change it causes is not
 * recorded again.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

import java.util.ArrayDeque

internal class StationEditHistoryController(
    private val debounceMs: Long = DEFAULT_DEBOUNCE_MS,
    private val nowMillis: () -> Long = { System.currentTimeMillis() },
) {
    private val undoStack = ArrayDeque<StationEditSnapshot>()
    private val redoStack = ArrayDeque<StationEditSnapshot>()
    private var lastRecordAt = 0L
    var isApplyingSnapshot: Boolean = false
        private set

    val canUndo: Boolean get() = undoStack.size > 1
    val canRedo: Boolean get() = redoStack.isNotEmpty()

    fun clear() {
        undoStack.clear()
        redoStack.clear()
    }

    fun initialize(snapshot: StationEditSnapshot?) {
        clear()
        snapshot?.let { undoStack.addLast(it) }
    }

    fun record(snapshot: StationEditSnapshot, force: Boolean = false): Boolean {
        if (isApplyingSnapshot) return false
        val now = nowMillis()
        // Non-forced calls within debounceMs are dropped: with 150 ms, records at 1000 and 1100
        // keep only the first. lastRecordAt advances even if the snapshot then turns out to be a
        // duplicate.
        if (!force && now - lastRecordAt < debounceMs) return false
        lastRecordAt = now
        if (undoStack.peekLast() == snapshot) return false
        undoStack.addLast(snapshot)
        // A new edit discards the redo branch.
        redoStack.clear()
        return true
    }

    fun undo(): StationEditSnapshot? {
        if (!canUndo) return null
        // Moves the current state onto redo and returns the state now on top, which is the one to
        // restore.
        redoStack.addLast(undoStack.removeLast())
        return undoStack.peekLast()
    }

    fun redo(): StationEditSnapshot? {
        val snapshot = (if (redoStack.isEmpty()) null else redoStack.removeLast()) ?: return null
        // The redone snapshot becomes the current state again.
        undoStack.addLast(snapshot)
        return snapshot
    }

    fun applySnapshot(block: () -> Unit) {
        isApplyingSnapshot = true
        try {
            block()
        } finally {
            // The finally block clears the flag even if block throws.
            isApplyingSnapshot = false
        }
    }

    private companion object {
        const val DEFAULT_DEBOUNCE_MS = 150L
    }
}
