package com.pelvalin.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageInfoUtils {
    /** the app's versionName, "" if the package can't be read */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
