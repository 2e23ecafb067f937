// Stand-in for AgentWeb's IWebLayout (com.just.agentweb): the library is not served by any registry
// here. Written from the app's callers, with only the members they use.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A ready-made container for the WebView. AgentWeb attaches {@link #getLayout()} to the parent given
 * with {@code setAgentWebParent} and drives {@link #getWebView()}, which must be a descendant of
 * that layout. Both getters must return the same instances on every call.
 */
public interface IWebLayout {

    /** The container to attach; it must not have a parent yet (AgentWeb detaches it if it has). */
    ViewGroup getLayout();

    /** The WebView inside {@link #getLayout()}; null makes AgentWeb fall back to a plain WebView. */
    WebView getWebView();
}
