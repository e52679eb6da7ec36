package com.pelvalin.base.model.toolbarhelper;

import android.app.Activity;
import android.content.res.Resources;

/** Status bar measures for laying screens out under it. */
public class XStatusBarHelper {

    /** The system's status bar height in pixels, 0 where it has none. */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
