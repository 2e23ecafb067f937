/*
 * Base activity that builds its view model and view binding from the two type arguments a subclass
 * fixes, then links the model's loading messages to a dialog. onCreate finds the two classes with
 * typeArguments and gets the model from a ViewModelProvider scoped to this activity. It then
 * inflates the binding by reflection, places it under the optional title bar, runs
 * initImmersionBar, observes loadingChange and finally calls initView. showLoading keeps a single
 * ProgressDialog, which onDestroy dismisses.
 */
package cn.galritra.baseframe.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Activity whose view binding and view model come from its two type arguments: VB is inflated
 * through its generated static inflate(LayoutInflater), VM is created by a ViewModelProvider.
 */
public abstract class BaseVBActivity<VM extends BaseViewModel, VB extends ViewBinding> extends AppCompatActivity {

    public VM mViewModel;
    public VB mBind;
    private ProgressDialog loadingDialog;

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public VM getMViewModel() {
        return mViewModel;
    }

    public VB getMBind() {
        return mBind;
    }

    /** Whether getTitleBarView() is put above the content. */
    public boolean showToolBar() {
        return true;
    }

    /** Whether the title bar wants dark status-bar icons. */
    public boolean showToolBarDark() {
        return false;
    }

    public View getTitleBarView() {
        return null;
    }

    public void initImmersionBar() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Type[] types = typeArguments(getClass());
        // types[0] is the view model class; ViewModelProvider(this) returns the same instance for
        // this activity across configuration changes.
        mViewModel = new ViewModelProvider(this).get((Class<VM>) types[0]);
        try {
            // Generated binding classes have a static inflate(LayoutInflater), so it is invoked
            // with a null receiver; any reflective failure becomes an IllegalStateException and
            // onCreate stops there.
            mBind = (VB) ((Class<?>) types[1]).getMethod("inflate", LayoutInflater.class)
                    .invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate " + types[1], e);
        }
        // getTitleBarView is asked only when showToolBar() is true; with its default null, the
        // binding root becomes the content directly.
        View titleBar = showToolBar() ? getTitleBarView() : null;
        if (titleBar == null) {
            setContentView(mBind.getRoot());
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // The title bar sits on top at its own height, and the binding root fills the rest
            // below it.
            root.addView(titleBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            root.addView(mBind.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            setContentView(root);
        }
        initImmersionBar();
        // Bound to this activity's lifecycle, so model messages drive this screen's dialog only
        // while the activity is alive.
        mViewModel.getLoadingChange().observe(this, this::showLoading);
        // Runs last, so subclasses can use mViewModel and mBind here.
        initView(savedInstanceState);
    }

    /** Shows the loading dialog with the message, or hides it for null. */
    public void showLoading(@Nullable String message) {
        if (message == null) {
            if (loadingDialog != null) loadingDialog.dismiss();
            return;
        }
        // One dialog is created lazily and reused; later calls only change its message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        // Skips show() when the dialog is already visible or the activity is finishing, because
        // the activity's window is going away.
        if (!loadingDialog.isShowing() && !isFinishing()) loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }

    /** The view model and binding classes given where the class hierarchy fixes them. */
    static Type[] typeArguments(Class<?> cls) {
        // Walks up from the runtime class. For example, class Main extends BaseVBActivity<MainVM,
        // ActivityMainBinding> is found at Main's generic superclass, and subclasses of Main reach
        // it one level further up.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) t).getActualTypeArguments();
                // Accepts only two concrete classes whose second is a ViewBinding, skipping
                // parents whose arguments are type variables or differ in number.
                if (args.length == 2 && args[0] instanceof Class && args[1] instanceof Class
                        && ViewBinding.class.isAssignableFrom((Class<?>) args[1])) {
                    return args;
                }
            }
        }
        // Reached when no ancestor fixes both arguments, for example with a raw subclass.
        throw new IllegalStateException(cls + " gives no view model and binding types");
    }
}
