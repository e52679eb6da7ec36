/*
 * The app's base screen. onCreate first looks for a restored process whose flags value is not 1
 * and, if it finds one, restarts the app instead. Otherwise it runs the four init hooks in order
 * and registers for EventBus when the class has a public @Subscribe method. It then offers a
 * no-network dialog whose button calls onTryAgain. Unless useDefaultToolBar returns false, both
 * setContentView overloads place the content in base_content inside onCreateToolbarLayout's root,
 * and that root's toolbar becomes the action bar. The other helpers start screens, show or hide
 * the keyboard, set the status bar and let a listener take the back press.
 */
package com.pelvalin.vv.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelvalin.vv.R;
import com.pelvalin.vv.VVApplication;
import com.pelvalin.vv.utils.BackPressedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * The app's base screen. onCreate runs initLayout, initView, initEvent and initData in that order,
 * then registers the screen on the EventBus when it has @Subscribe methods (until onDestroy).
 * With useDefaultToolBar() the content goes into the base_content slot of onCreateToolbarLayout(),
 * whose toolbar becomes the action bar.
 */
public abstract class PBaseActivity extends PActiity {
    /**
     * This is the same object as this. It is set in onCreate before the init hooks and is null
     * before that.
     */
    protected Context mContext;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /** when set, a screen that starts without a network offers onTryAgain() */
    protected boolean checkNetWork = true;
    /**
     * This is set through setBackPressedListener and asked first in onBackPressed.
     */
    private BackPressedListener backPressedListener;

    /**
     * This is the first of four hooks that onCreate calls once each, in declared order. None of
     * them run on the restart path.
     */
    protected abstract void initLayout();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A restored process that has not been through MainActivity lacks the app's state.
        if (savedInstanceState != null && VVApplication.getFlags() != 1) {
            protectApp();
            // Returning here skips the init hooks and EventBus registration, so this instance only
            // finishes.
            return;
        }
        initLayout();
        initView();
        initEvent();
        initData();
        // EventBus throws on register when a class has no public @Subscribe method. The reflective
        // check avoids that for screens that subscribe to nothing.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
        // This runs after the init hooks, so one of them can turn the check off with
        // setCheckNetWork(false).
        if (checkNetWork && !isNetworkConnected()) {
            VVApplication.getInstance().showNetNotAvaribleDlg(this, this, (dialog, which) -> onTryAgain());
        }
    }

    @Override
    protected void onDestroy() {
        // Registration happens only for screens with subscribers and is skipped on the restart
        // path, so the check comes first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Starts the app again from its launcher screen and closes this one. */
    protected void protectApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TASK with NEW_TASK removes the task's existing activities, so the launcher screen
        // starts a new stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** Called when the user asks to try again after the no-network notice. */
    protected void onTryAgain() {
    }

    /**
     * Overriding this to return false makes both setContentView overloads behave as the plain
     * activity's, with no toolbar root.
     */
    public boolean useDefaultToolBar() {
        return true;
    }

    /** The root around the content: a toolbar with id toolbar and a slot with id base_content. */
    protected ViewGroup onCreateToolbarLayout(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.activity_base_root, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!useDefaultToolBar()) {
            super.setContentView(layoutResID);
            return;
        }
        ViewGroup root = onCreateToolbarLayout(getLayoutInflater());
        // attachToRoot is true, so the layout is inflated directly into base_content and takes its
        // layout params from that slot.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) root.findViewById(R.id.base_content), true);
        setToolbarRoot(root);
    }

    @Override
    public void setContentView(View view) {
        if (!useDefaultToolBar()) {
            super.setContentView(view);
            return;
        }
        // The view is added with MATCH_PARENT in both directions, which replaces any layout params
        // it had.
        ViewGroup root = onCreateToolbarLayout(getLayoutInflater());
        ((ViewGroup) root.findViewById(R.id.base_content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setToolbarRoot(root);
    }

    private void setToolbarRoot(ViewGroup root) {
        // Calling super avoids going through this class's setContentView overloads again, which
        // would wrap the root a second time.
        super.setContentView(root);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // A custom root without a toolbar id gets no action bar setup.
        if (toolbar != null) {
            setupToolbar(this, toolbar);
        }
    }

    /** Makes the toolbar the action bar; its navigation icon acts as back. */
    public void setupToolbar(AppCompatActivity activity, Toolbar toolbar) {
        activity.setSupportActionBar(toolbar);
        // The navigation icon goes through onBackPressed, so a backPressedListener on this screen
        // can take that tap too.
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
    }

    public void setupTitle(String title) {
        setTitle(title);
    }

    public void setupTitle(@StringRes int title) {
        setTitle(title);
    }

    /** Dark status-bar icons on a light status bar when true. */
    public void setAndroidNativeLightStatusBar(boolean dark) {
        View decor = getWindow().getDecorView();
        // Only the light-status-bar bit is changed, and every other system UI flag keeps its
        // current value.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token, so nothing happens.
        View focus = getCurrentFocus();
        if (focus != null) {
            inputMethodManager().hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            inputMethodManager().showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void setCheckNetWork(boolean checkNetWork) {
        this.checkNetWork = checkNetWork;
    }

    public void setBackPressedListener(BackPressedListener listener) {
        backPressedListener = listener;
    }

    @Override
    public void onBackPressed() {
        // A listener that returns true takes the back press. If it returns false or no listener is
        // set, the default back runs.
        if (backPressedListener != null && backPressedListener.onBackPressed(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * This reads from the given context's resources rather than from this activity's.
     */
    public String getString(Context context, @StringRes int resId) {
        return context.getString(resId);
    }

    private boolean isNetworkConnected() {
        // getActiveNetworkInfo returns null when there is no active network, which counts as not
        // connected.
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private boolean hasSubscriber() {
        // getMethods lists only public methods, inherited ones included, so a @Subscribe method
        // that is not public is not counted.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
