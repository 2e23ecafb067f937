// Stand-in for AgentWeb's WebChromeClient (com.just.agentweb): the library is not served by any registry
// here. Written from the app's callers, with only the members they use.
package com.just.agentweb;

import android.webkit.WebView;

/**
 * The WebChromeClient AgentWeb sets on its WebView. It reports the loading progress to the AgentWeb
 * that uses it (for the progress indicator, unless closeIndicator() was called); everything else is
 * android.webkit's behaviour, for subclasses to override (file chooser, permission requests, ...).
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    /** Set by AgentWeb when this client is installed; null while the client is not in use. */
    AgentWeb agentWeb;

    public WebChromeClient() {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        AgentWeb owner = agentWeb;
        if (owner != null) {
            owner.onProgressChanged(newProgress);
        }
    }
}
