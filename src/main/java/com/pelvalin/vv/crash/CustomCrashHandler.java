/*
 * Handles an uncaught exception by first clearing all stored cookies, then calling reportError
 * when AndroidCrashHandler.REPORTLOG is set, then handing the exception to the handler given at
 * construction. The reportError override here does nothing.
 */
package com.pelvalin.vv.crash;

import android.content.Context;

import com.pelvalin.retrofit.utils.CookieDbUtil;

public class CustomCrashHandler extends BaseCrashhandler {

    private Thread.UncaughtExceptionHandler mHandler;
    public CustomCrashHandler(Context context, Thread.UncaughtExceptionHandler handler) {
        super(context);
        mHandler = handler;
    }

    @Override
    protected void handleUncaughtException(Thread thread, Throwable ex, boolean isCrash, String crashLog) {
        Context context = getContext();

        CookieDbUtil.getInstance().deleteAll();
        if (AndroidCrashHandler.REPORTLOG) {
            reportError(context, ex, crashLog);
        }
        // Delegating last lets the cookie cleanup run before the wrapped handler, which may end
        // the process. A null handler skips delegation.
        if (mHandler != null) {
            mHandler.uncaughtException(thread, ex);
        }
    }

    @Override
    public void reportError(Context context, Throwable ex, String crashReport) {
    }
}
