/*
 * Supplies a web view layout to the web library. The container is inflated once in the
 * constructor, and the same LinearLayout and its WebView are returned on every call.
 */
package cn.galritra.agv_landscape.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.galritra.agv_landscape.R;
import com.just.agentweb.IWebLayout;

public class WebLayout implements IWebLayout {

    private Activity mActivity;
    private LinearLayout mLinearLayout;
    private WebView mWebView = null;

    public WebLayout(Activity mActivity) {
        this.mActivity = mActivity;
        // Inflated with no parent. The layout web_container needs a LinearLayout root and a
        // WebView with id webView, or these casts fail.
        mLinearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.web_container, null);
        mWebView = (WebView) mLinearLayout.findViewById(R.id.webView);
    }

    @Override
    public ViewGroup getLayout() {
        return mLinearLayout;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

}
