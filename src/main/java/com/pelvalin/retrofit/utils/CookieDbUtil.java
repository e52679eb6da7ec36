/*
 * Keeps cached responses in a SQLite table whose rows are keyed by a url string, through one
 * helper opened on the application instance. queryCookieBy reads a row into a CookieResulte, and
 * saveCookie inserts a row or overwrites the existing one. updateCookie changes only a row that
 * already exists, and the delete calls remove one key or every row.
 */
package com.pelvalin.retrofit.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvalin.retrofit.http.cookie.CookieResulte;
import com.pelvalin.vv.VVApplication;

/** The response cache kept on the device: one row per key in the table "cookie" of cookie.db. */
public class CookieDbUtil extends SQLiteOpenHelper {
    private static CookieDbUtil instance;

    /**
     * The context is VVApplication's static instance, so this helper must first be asked for after
     * VVApplication.onCreate has set that instance.
     */
    private CookieDbUtil() {
        super(VVApplication.getInstance(), "cookie.db", null, 1);
    }

    public static synchronized CookieDbUtil getInstance() {
        if (instance == null) instance = new CookieDbUtil();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because url is the primary key, each key has at most one row. saveCookie's INSERT OR
        // REPLACE relies on this to overwrite.
        db.execSQL("CREATE TABLE cookie (url TEXT PRIMARY KEY, resulte TEXT, time INTEGER)");
    }

    /**
     * The schema version is 1, and an upgrade changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** the entry stored under the key, or null */
    public CookieResulte queryCookieBy(String url) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT resulte, time FROM cookie WHERE url = ?", new String[]{url})) {
            // The key is unique, so reading only the first row is enough.
            return cursor.moveToFirst() ? new CookieResulte(url, cursor.getString(0), cursor.getLong(1)) : null;
        }
    }

    public void saveCookie(CookieResulte cookie) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO cookie (url, resulte, time) VALUES (?, ?, ?)",
                new Object[]{cookie.getUrl(), cookie.getResulte(), cookie.getTime()});
    }

    public void updateCookie(CookieResulte cookie) {
        // If no row has this url, nothing changes and no row is added.
        getWritableDatabase().execSQL("UPDATE cookie SET resulte = ?, time = ? WHERE url = ?",
                new Object[]{cookie.getResulte(), cookie.getTime(), cookie.getUrl()});
    }

    public void deleteCookie(CookieResulte cookie) {
        getWritableDatabase().execSQL("DELETE FROM cookie WHERE url = ?", new Object[]{cookie.getUrl()});
    }

    public void deleteAll() {
        getWritableDatabase().execSQL("DELETE FROM cookie");
    }
}
