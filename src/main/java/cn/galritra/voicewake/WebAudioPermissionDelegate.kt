/*
 * Connects WebView media permission requests to the app's RECORD_AUDIO runtime permission,
 * granting only the audio-capture resource. If the permission is already held the request is
 * granted at once; otherwise one request is kept pending, the injected callback asks for the
 * permission, and the result resolves that request. Every step runs on the UI thread, and capture
 * on/off is reported through onAudioCaptureStateChanged.
 */
package cn.galritra.voicewake

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.webkit.PermissionRequest
import androidx.core.content.ContextCompat

class WebAudioPermissionDelegate(
    private val activity: Activity,
    private val requestRecordAudioPermission: ((Boolean) -> Unit) -> Unit,
    private val onAudioCaptureStateChanged: (Boolean) -> Unit
) {
    /**
     * The single request awaiting the runtime permission; it is compared by identity so that late
     * results for replaced requests are ignored.
     */
    private var pendingAudioPermissionRequest: PermissionRequest? = null

    fun onPermissionRequest(request: PermissionRequest) {
        activity.runOnUiThread {
            // A request for video and audio capture is granted only the audio resource; one
            // without audio is denied below.
            val audioCaptureResources = request.resources.filter {
                it == PermissionRequest.RESOURCE_AUDIO_CAPTURE
            }.toTypedArray()

            if (audioCaptureResources.isEmpty()) {
                request.deny()
                return@runOnUiThread
            }

            if (
                ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.RECORD_AUDIO,
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                grantAudioCapture(request, audioCaptureResources)
                return@runOnUiThread
            }

            // Only one request may wait for the runtime permission; an older one is denied.
            pendingAudioPermissionRequest?.deny()
            pendingAudioPermissionRequest = request
            requestRecordAudioPermission { granted ->
                finishPermissionRequest(request, audioCaptureResources, granted)
            }
        }
    }

    fun onPermissionRequestCanceled(request: PermissionRequest) {
        activity.runOnUiThread {
            // Only the pending request clears state; cancels for granted or unknown requests are
            // ignored.
            if (pendingAudioPermissionRequest === request) {
                pendingAudioPermissionRequest = null
                onAudioCaptureStateChanged(false)
            }
        }
    }

    fun releaseAudioCapture() {
        activity.runOnUiThread {
            // A failure from deny does not stop the state from being cleared and reported.
            runCatching { pendingAudioPermissionRequest?.deny() }
            pendingAudioPermissionRequest = null
            onAudioCaptureStateChanged(false)
        }
    }

    private fun finishPermissionRequest(
        request: PermissionRequest,
        audioCaptureResources: Array<String>,
        granted: Boolean
    ) {
        activity.runOnUiThread {
            // This request was replaced, canceled or released meanwhile, so the late result is
            // dropped.
            if (pendingAudioPermissionRequest !== request) {
                return@runOnUiThread
            }
            pendingAudioPermissionRequest = null
            if (granted) {
                grantAudioCapture(request, audioCaptureResources)
            } else {
                onAudioCaptureStateChanged(false)
                request.deny()
            }
        }
    }

    private fun grantAudioCapture(
        request: PermissionRequest,
        audioCaptureResources: Array<String>
    ) {
        onAudioCaptureStateChanged(true)
        request.grant(audioCaptureResources)
    }
}
