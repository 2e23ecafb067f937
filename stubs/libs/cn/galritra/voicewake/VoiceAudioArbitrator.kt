// Stand-in for the microphone arbitrator of the voice-wake library (cn.galritra.voicewake): on the
// device it hands the one microphone either to the wake-word detector or to the AI assistant's
// web page. There is no microphone here, so this stand-in only keeps the state it is told (page in
// the foreground, assistant popup shown, web page capturing audio) and calls startWakeWord /
// stopWakeWord when that state says the detector should run or stop. No audio is touched.
package cn.galritra.voicewake

import android.view.View

/**
 * The wake-word detector should run while the page is in the foreground, the assistant popup is
 * not shown, the web page is not capturing audio, and the RECORD_AUDIO permission is granted
 * (asked once through [callback] when first needed). [startWakeWord] and [stopWakeWord] are called
 * only on a change, never twice in a row.
 */
class VoiceAudioArbitrator(
    initialForeground: Boolean,
    private val callback: ((Boolean) -> Unit) -> Unit,
    private val startWakeWord: () -> Unit,
    private val stopWakeWord: () -> Unit
) {
    private var pageInForeground = initialForeground
    private var aiPopupActive = false
    private var webAudioCaptureActive = false
    private var released = false

    /** null until the permission has been asked for. */
    private var permissionGranted: Boolean? = null
    private var permissionPending = false

    /** The assistant popup the microphone may be handed to; held only while bound. */
    private var aiAssistantPopupView: View? = null

    /** True between a startWakeWord call and the next stopWakeWord call. */
    var isWakeWordRunning: Boolean = false
        private set

    init {
        update()
    }

    fun setPageInForeground(foreground: Boolean) {
        pageInForeground = foreground
        update()
    }

    /** The assistant popup is about to show: the detector gives the microphone up first. */
    fun prepareToShowAiAssistantPopup() {
        aiPopupActive = true
        update()
    }

    fun bindAiAssistantPopupView(view: View) {
        aiAssistantPopupView = view
    }

    /** The assistant popup is gone (closed by the user or by XPopup): the detector may resume. */
    fun onAiAssistantPopupDismissed(dismissedByXPopup: Boolean = true) {
        aiPopupActive = false
        update()
    }

    /** The assistant's web page started or stopped capturing audio. */
    fun setWebAudioCaptureActive(active: Boolean) {
        webAudioCaptureActive = active
        update()
    }

    /** Stops the detector for good; later calls change nothing. */
    fun release() {
        released = true
        aiAssistantPopupView = null
        update()
    }

    private fun update() {
        val wanted = !released && pageInForeground && !aiPopupActive && !webAudioCaptureActive
        if (!wanted) {
            setRunning(false)
            return
        }
        when (permissionGranted) {
            true -> setRunning(true)
            else -> requestPermission()
        }
    }

    private fun requestPermission() {
        if (permissionPending) return
        permissionPending = true
        callback { granted ->
            permissionPending = false
            permissionGranted = granted
            // A refusal is remembered until the next state change asks again.
            if (granted) update() else setRunning(false)
        }
    }

    private fun setRunning(running: Boolean) {
        if (isWakeWordRunning == running) return
        isWakeWordRunning = running
        if (running) startWakeWord() else stopWakeWord()
    }
}
