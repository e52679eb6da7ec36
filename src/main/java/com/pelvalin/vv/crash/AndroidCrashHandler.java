package com.pelvalin.vv.crash;

/**
 * Crash-handling switches.
 */
public class AndroidCrashHandler {
    /** When set, crash handlers pass the crash log to reportError. */
    public static boolean REPORTLOG = true;
}
