// Stand-in for AgentWeb's WebCreator (com.just.agentweb): the library is not served by any registry
// here. Written from the app's callers, with only the members they use.
package com.just.agentweb;

import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * What AgentWeb built: the WebView and the frame that holds it (plus the progress indicator and the
 * error view) inside the parent given with {@code setAgentWebParent}.
 */
public final class WebCreator {

    private final WebView webView;
    private final FrameLayout frame;

    WebCreator(WebView webView, FrameLayout frame) {
        this.webView = webView;
        this.frame = frame;
    }

    /** The WebView AgentWeb created; never null once createAgentWeb() has returned. */
    public WebView getWebView() {
        return webView;
    }

    FrameLayout getFrame() {
        return frame;
    }
}
