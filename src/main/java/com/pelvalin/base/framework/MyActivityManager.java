package com.pelvalin.base.framework;

import android.app.Activity;

/** Knows the activity the user sees: the last {@link BaseActivity} that resumed and still lives. */
public class MyActivityManager {
    private static final MyActivityManager INSTANCE = new MyActivityManager();
    private Activity currentActivity;

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
