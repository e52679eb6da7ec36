package com.pelvalin.vv;

/** The build's settings that the code reads (Gradle would generate this class). */
public final class BuildConfig {
    public static final boolean IS_DEBUG = false;
    public static final boolean PRE_FETCH = false;
}
