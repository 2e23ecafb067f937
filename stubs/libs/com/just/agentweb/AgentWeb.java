// Stand-in for AgentWeb's AgentWeb (com.just.agentweb): the library is not served by any registry
// here. Written from the app's callers, with only the members they use.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A small WebView wrapper. Usage:
 * <pre>
 * AgentWeb.with(activityOrFragment)
 *     .setAgentWebParent(container, layoutParams)  // where the WebView goes
 *     .closeIndicator()                            // no progress bar
 *     .setWebChromeClient(chromeClient)
 *     .setWebViewClient(webViewClient)
 *     .setMainFrameErrorView(R.layout.error, -1)   // shown when the page itself fails to load
 *     .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
 *     .setWebLayout(webLayout)                     // optional ready-made container + WebView
 *     .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
 *     .interceptUnkownUrl()
 *     .createAgentWeb()                            // creates the WebView and attaches it
 *     .ready()                                     // applies the settings and the clients
 *     .go(url);                                    // loads the page
 * </pre>
 * Everything runs on the main thread. The caller owns the WebView's end of life (stopLoading,
 * removeView, destroy).
 */
public final class AgentWeb {

    /** How strictly the WebView is locked down. */
    public enum SecurityType {
        /** JavaScript, DOM storage and file access on; file pages may not read other origins. */
        DEFAULT_CHECK,
        /**
         * As DEFAULT_CHECK, and the JavaScript objects old WebViews add by themselves are
         * removed. Callers that need more widen the settings.
         */
        STRICT_CHECK
    }

    private final Activity activity;
    private final WebCreator webCreator;
    private final WebViewClient webViewClient;
    private final WebChromeClient webChromeClient;
    private final ProgressBar indicator;
    @LayoutRes
    private final int errorLayoutRes;
    @IdRes
    private final int errorClickId;
    private final SecurityType securityType;
    private final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    private final boolean interceptUnknownUrl;

    private View errorView;
    private boolean mainFrameFailed;

    public static Builder with(@NonNull Activity activity) {
        return new Builder(activity, null);
    }

    public static Builder with(@NonNull Fragment fragment) {
        return new Builder(null, fragment);
    }

    private AgentWeb(Builder builder, Activity activity) {
        this.activity = activity;
        this.errorLayoutRes = builder.errorLayoutRes;
        this.errorClickId = builder.errorClickId;
        this.securityType = builder.securityType;
        this.openOtherPageWays = builder.openOtherPageWays;
        this.interceptUnknownUrl = builder.interceptUnknownUrl;
        this.webViewClient = builder.webViewClient != null ? builder.webViewClient : new WebViewClient();
        this.webChromeClient = builder.webChromeClient != null ? builder.webChromeClient : new WebChromeClient();

        // The WebView comes from the web layout when one is given, else a plain one is created.
        View content = null;
        WebView webView = null;
        if (builder.webLayout != null && builder.webLayout.getWebView() != null) {
            webView = builder.webLayout.getWebView();
            content = builder.webLayout.getLayout() != null ? builder.webLayout.getLayout() : webView;
        }
        if (webView == null) {
            webView = new WebView(activity);
            content = webView;
        }
        detach(content);

        FrameLayout frame = new FrameLayout(activity);
        frame.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.showIndicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            int height = Math.round(3 * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            indicator.setVisibility(View.GONE);
        } else {
            indicator = null;
        }
        builder.parent.addView(frame, builder.layoutParams != null ? builder.layoutParams
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.webCreator = new WebCreator(webView, frame);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    /** Applies the settings and the clients; called once, by {@link PreAgentWeb#ready()}. */
    @SuppressLint("SetJavaScriptEnabled")
    private void applySettings() {
        WebView webView = webCreator.getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // The bundled pages under file:///android_asset load their own scripts and data files.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        if (securityType == SecurityType.STRICT_CHECK) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webViewClient.agentWeb = this;
        webChromeClient.agentWeb = this;
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    // ---- called by WebViewClient / WebChromeClient ----

    boolean handleUrl(Uri uri) {
        return DefaultWebClient.handleUrl(activity, uri, openOtherPageWays, interceptUnknownUrl);
    }

    void onPageStarted(WebView view) {
        if (view != webCreator.getWebView()) return;
        mainFrameFailed = false;
    }

    void onPageFinished(WebView view) {
        if (view != webCreator.getWebView()) return;
        // onPageFinished also follows a failed load; the error view stays up in that case.
        if (!mainFrameFailed && errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (indicator != null) indicator.setVisibility(View.GONE);
    }

    void onMainFrameError(WebView view) {
        if (view != webCreator.getWebView()) return;
        mainFrameFailed = true;
        showErrorView();
    }

    void onProgressChanged(int progress) {
        if (indicator == null) return;
        indicator.setProgress(progress);
        indicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    /**
     * Lays the error layout over the page. Tapping the view with the given id (or, for -1, the
     * whole error view) hides it and reloads the page.
     */
    private void showErrorView() {
        if (errorLayoutRes == 0) return;
        FrameLayout frame = webCreator.getFrame();
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayoutRes, frame, false);
            View clickTarget = errorClickId != -1 && errorClickId != 0 ? errorView.findViewById(errorClickId) : null;
            (clickTarget != null ? clickTarget : errorView).setOnClickListener(v -> {
                errorView.setVisibility(View.GONE);
                webCreator.getWebView().reload();
            });
            frame.addView(errorView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorView.setVisibility(View.VISIBLE);
        errorView.bringToFront();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Collects the options; {@link #createAgentWeb()} builds the WebView from them. */
    public static final class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean showIndicator = true;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private int errorLayoutRes;
        private int errorClickId = -1;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private IWebLayout webLayout;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;

        private Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        /** The container the WebView is added to, and the layout params it is added with. */
        public Builder setAgentWebParent(@NonNull ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** No progress bar over the page while it loads. */
        public Builder closeIndicator() {
            this.showIndicator = false;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /**
         * The layout shown over the page when the page itself fails to load, and the id of the view
         * in it that reloads on a tap (-1: the whole layout).
         */
        public Builder setMainFrameErrorView(@LayoutRes int layoutRes, @IdRes int clickViewId) {
            this.errorLayoutRes = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        public Builder setSecurityType(SecurityType securityType) {
            this.securityType = securityType == null ? SecurityType.DEFAULT_CHECK : securityType;
            return this;
        }

        public Builder setWebLayout(IWebLayout webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        /** Drops links that no app on the device can open instead of letting the WebView fail. */
        public Builder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        /** Creates the WebView and adds it to the parent. */
        public PreAgentWeb createAgentWeb() {
            if (parent == null) {
                throw new IllegalStateException("setAgentWebParent() must be called before createAgentWeb()");
            }
            Activity host = activity != null ? activity : fragment.requireActivity();
            return new PreAgentWeb(new AgentWeb(this, host));
        }
    }

    /** An AgentWeb whose WebView exists but has not loaded anything yet. */
    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;
        private boolean ready;

        private PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** Applies the settings and the clients to the WebView (once). */
        public PreAgentWeb ready() {
            if (!ready) {
                agentWeb.applySettings();
                ready = true;
            }
            return this;
        }

        /** The AgentWeb, ready but with nothing loaded: for adding a JavaScript bridge before go(). */
        public AgentWeb get() {
            ready();
            return agentWeb;
        }

        /** Loads the URL (nothing for a blank one) and returns the AgentWeb. */
        public AgentWeb go(String url) {
            ready();
            if (url != null && !url.isEmpty()) {
                agentWeb.webCreator.getWebView().loadUrl(url);
            }
            return agentWeb;
        }
    }
}
