package com.pelvalin.retrofit.http;

/** The shop's two base urls, set when the language or host changes. */
public class HttpManager {
    public static String BASE_URL = "";
    public static String BASE_APP_URL = "";
}
