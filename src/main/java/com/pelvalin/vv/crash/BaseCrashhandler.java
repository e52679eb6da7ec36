/*
 * Turns an uncaught exception into its printed stack trace and passes both, with the thread, to
 * the subclass. On this path isCrash is always true. Subclasses decide how to handle and report
 * the crash, and they reach the stored context through getContext.
 */
package com.pelvalin.vv.crash;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An uncaught-exception handler that hands each uncaught exception, with its stack trace as
 * text, to the subclass.
 */
public abstract class BaseCrashhandler implements Thread.UncaughtExceptionHandler {

    private final Context mContext;

    public BaseCrashhandler(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter log = new StringWriter();
        // Printing into a StringWriter captures the whole trace, causes included, as one string
        // for the subclass.
        ex.printStackTrace(new PrintWriter(log));
        handleUncaughtException(thread, ex, true, log.toString());
    }

    protected abstract void handleUncaughtException(Thread thread, Throwable ex, boolean isCrash, String crashLog);

    public abstract void reportError(Context context, Throwable ex, String crashReport);
}
