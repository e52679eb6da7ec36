package com.pelvalin.base.framework;

import android.app.Application;

/** The base application: the session's language, currency, country and redirect hosts. */
public class MApplication extends Application {
    public static String languageCode = "en";
    public static String currency = "USD";
    public static String ucid = "";
    /** a host that replaces the configured web host when set */
    public static String redirect_url = "";
    /** a host that replaces the configured app host when set */
    public static String redirect_app_url = "";
}
