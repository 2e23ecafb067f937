package cn.galritra.auboweb;

import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * What AuboWeb built: the WebView and the frame that holds it (plus the progress indicator and the
 * error view) inside the parent given with {@code setAuboWebParent}.
 */
public final class WebCreator {

    private final WebView webView;
    private final FrameLayout frame;

    WebCreator(WebView webView, FrameLayout frame) {
        this.webView = webView;
        this.frame = frame;
    }

    /** The WebView AuboWeb created; never null once createAuboWeb() has returned. */
    public WebView getWebView() {
        return webView;
    }

    FrameLayout getFrame() {
        return frame;
    }
}
