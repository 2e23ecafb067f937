// Stand-in for AgentWeb's WebViewClient (com.just.agentweb): the library is not served by any registry
// here. Written from the app's callers, with only the members they use.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * The WebViewClient AgentWeb sets on its WebView. Besides android.webkit's behaviour it reports page
 * starts, finishes and main-frame errors to the AgentWeb that uses it (error page), and hands links
 * with a non-web scheme to {@link DefaultWebClient} (ask before opening another app, or drop the
 * link). Subclasses that override these methods should call super, or the error page and the
 * link handling stop working for their WebView.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    /** Set by AgentWeb when this client is installed; null while the client is not in use. */
    AgentWeb agentWeb;

    public WebViewClient() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        AgentWeb owner = agentWeb;
        if (owner != null && request != null && request.getUrl() != null
                && owner.handleUrl(request.getUrl())) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AgentWeb owner = agentWeb;
        if (owner != null) {
            owner.onPageStarted(view);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AgentWeb owner = agentWeb;
        if (owner != null) {
            owner.onPageFinished(view);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failed sub-resources (an image, a script) leave the page as it is; only a page that
        // could not load at all gets the error view.
        AgentWeb owner = agentWeb;
        if (owner != null && request != null && request.isForMainFrame()) {
            owner.onMainFrameError(view);
        }
    }
}
