package com.pelvalin.retrofit.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The session's cookies, session cookies too, kept on the device in the "CookiePersistence"
 * preferences: one entry per scheme, domain, path and name, holding the cookie's Set-Cookie text.
 */
public class OkCookieJar implements CookieJar {
    private static OkCookieJar instance;
    private final SharedPreferences preferences;

    private OkCookieJar(Context context) {
        preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public static synchronized OkCookieJar getInstance(Context context) {
        if (instance == null) instance = new OkCookieJar(context.getApplicationContext());
        return instance;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString((cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name(), cookie.toString());
        }
        editor.commit();
    }

    /** The cookies that match the url; expired ones are dropped from the store. */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String key = entry.getKey();
            Cookie cookie = Cookie.parse(HttpUrl.get(key.substring(0, key.lastIndexOf('|'))), (String) entry.getValue());
            if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) editor.remove(key);
            else if (cookie.matches(url)) cookies.add(cookie);
        }
        editor.commit();
        return cookies;
    }

    public synchronized void clear() {
        preferences.edit().clear().commit();
    }
}
