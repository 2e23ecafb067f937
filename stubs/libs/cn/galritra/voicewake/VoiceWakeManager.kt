// Stand-in for the wake-word detector (cn.galritra.voicewake.VoiceWakeManager): the real one runs a
// wake-word engine on the device's microphone, and neither the engine nor a microphone exists here.
// start() and stop() only record whether listening was asked for; no audio is read, so
// Listener.onWakeWordDetected and onScore are never called, and nothing fails, so onError is
// never called either.
package cn.galritra.voicewake

import android.content.Context

@Suppress("UNUSED_PARAMETER")
class VoiceWakeManager(
    context: Context,
    listener: Listener
) {

    interface Listener {
        /** The wake word was heard with this confidence (0..1). */
        fun onWakeWordDetected(score: Float)

        /** Confidence of the latest audio frame (0..1). */
        fun onScore(score: Float)

        fun onError(message: String, throwable: Throwable?)
    }

    /** True between start() and stop(). */
    var isListening: Boolean = false
        private set

    /** Starts listening for the wake word; a second call while listening does nothing. */
    fun start() {
        isListening = true
    }

    /** Stops listening; safe to call when not listening. */
    fun stop() {
        isListening = false
    }
}
