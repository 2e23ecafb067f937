// Stand-in for Toaster's ToastUtils (com.hjq.toast): the library is not served by any registry
// here. Shows an android.widget.Toast; a new toast replaces the one still on screen. Callable
// from any thread (off the main thread the toast is posted to it).
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    private static Application application;
    private static Toast current;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {}

    public static void init(Application app) {
        application = app;
    }

    /** Shows the string resource {@code id}. */
    public static void show(int id) {
        show(requireApp().getText(id));
    }

    /** Empty text shows nothing. */
    public static void show(CharSequence text) {
        Application app = requireApp();
        if (TextUtils.isEmpty(text)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(app, text);
        } else {
            MAIN.post(() -> showNow(app, text));
        }
    }

    private static void showNow(Application app, CharSequence text) {
        if (current != null) current.cancel();
        current = Toast.makeText(app, text, Toast.LENGTH_SHORT);
        current.show();
    }

    private static Application requireApp() {
        if (application == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
        return application;
    }
}
