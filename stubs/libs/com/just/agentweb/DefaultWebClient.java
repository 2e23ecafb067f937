// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb): the library is not served by any registry
// here. Written from the app's callers, with only the members they use.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.net.URISyntaxException;
import java.util.Locale;

/**
 * How AgentWeb treats a link the WebView cannot show itself (tel:, mailto:, market:, intent:, a
 * custom app scheme, ...). Web links (http, https, file, about, data, javascript, blob) always load
 * in the WebView.
 */
public final class DefaultWebClient {

    private static final String TAG = "AgentWeb";

    /** What to do with a link that another app on the device can open. */
    public enum OpenOtherPageWays {
        /** Open the other app straight away. */
        DIRECT,
        /** Ask the user first; the page stays when they decline. */
        ASK,
        /** Never leave the page for another app. */
        DISALLOW
    }

    private DefaultWebClient() {
    }

    /**
     * Returns true when the link was dealt with here and the WebView must not load it. A link that
     * no app can open is dropped when {@code interceptUnknownUrl} is set; otherwise it is left to
     * the WebView (which then shows its own error for it).
     */
    static boolean handleUrl(Activity activity, Uri uri, OpenOtherPageWays ways, boolean interceptUnknownUrl) {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
        switch (scheme) {
            case "http":
            case "https":
            case "file":
            case "about":
            case "data":
            case "javascript":
            case "blob":
                return false;
            default:
                break;
        }
        if (activity == null || activity.isFinishing()) {
            return interceptUnknownUrl;
        }
        final Intent intent;
        try {
            intent = "intent".equals(scheme)
                    ? Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, uri);
        } catch (URISyntaxException e) {
            Log.w(TAG, "bad intent link: " + uri, e);
            return interceptUnknownUrl;
        }
        // A page must not start a chosen component of this or another app, only what a browser may.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Log.i(TAG, "no app opens " + uri);
            return interceptUnknownUrl;
        }
        OpenOtherPageWays way = ways == null ? OpenOtherPageWays.ASK : ways;
        switch (way) {
            case DISALLOW:
                Log.i(TAG, "not leaving the page for " + uri);
                break;
            case DIRECT:
                start(activity, intent);
                break;
            case ASK:
            default:
                new AlertDialog.Builder(activity)
                        .setTitle("Open another app")
                        .setMessage("This link opens another app: " + uri)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> start(activity, intent))
                        .show();
                break;
        }
        return true;
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot open " + intent.getData(), e);
        }
    }
}
