package cn.galritra.auboweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A ready-made container for the WebView. AuboWeb attaches {@link #getLayout()} to the parent given
 * with {@code setAuboWebParent} and drives {@link #getWebView()}, which must be a descendant of
 * that layout. Both getters must return the same instances on every call.
 */
public interface IWebLayout {

    /** The container to attach; it must not have a parent yet (AuboWeb detaches it if it has). */
    ViewGroup getLayout();

    /** The WebView inside {@link #getLayout()}; null makes AuboWeb fall back to a plain WebView. */
    WebView getWebView();
}
