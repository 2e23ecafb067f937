package cn.galritra.auboweb;

import android.webkit.WebView;

/**
 * The WebChromeClient AuboWeb sets on its WebView. It reports the loading progress to the AuboWeb
 * that uses it (for the progress indicator, unless closeIndicator() was called); everything else is
 * android.webkit's behaviour, for subclasses to override (file chooser, permission requests, ...).
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    /** Set by AuboWeb when this client is installed; null while the client is not in use. */
    AuboWeb auboWeb;

    public WebChromeClient() {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        AuboWeb owner = auboWeb;
        if (owner != null) {
            owner.onProgressChanged(newProgress);
        }
    }
}
