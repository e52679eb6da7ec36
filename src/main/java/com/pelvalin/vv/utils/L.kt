/*
 * Wraps Android logging so that nothing is written unless the app config's debug flag was set when
 * this object first loaded. Each level has an overload that falls back to a fixed default tag.
 */
package com.pelvalin.vv.utils

import android.text.TextUtils
import android.util.Log
import com.pelvalin.vv.AppConfig

object L {
    private var TAG = "PelvaLinLog"
    private val DEBUG = AppConfig.debug




    fun v(tag: String, msg: String){
        // Verbose logs always go under the fixed tag "devlog", with the caller's tag prefixed to
        // the message.
        if (DEBUG) Log.v("devlog","$tag---$msg")
    }


    fun v(msg: String) {
        v(TAG, msg)
    }

    fun e(tag: String, msg: String) {
        if (DEBUG) Log.e(tag, msg)
    }

    fun e(msg: String) {
        e(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        // Skips empty tags or messages, and splits long messages into 4000-character pieces, e.g.
        // 9000 characters log as 0–4000, 4000–8000 and 8000–9000.
        if (DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            if (msg.length > 4000) {
                var i = 0
                while (i < msg.length) {
                    if (i + 4000 < msg.length) {
                        Log.d(tag, msg.substring(i, i + 4000))
                    } else {
                        Log.d(tag, msg.substring(i, msg.length))
                    }
                    i += 4000
                }
            } else {
                Log.d(tag, msg)
            }
        }
    }

    fun d(msg: String) {
        d(TAG, msg)
    }

    fun i(tag: String, msg: String) {
        if (DEBUG)
            Log.i(tag, msg)
    }

    fun i(msg: String) {
        i(TAG, msg)
    }

    fun w(tag: String, msg: String) {
        if (DEBUG)
            Log.w(tag, msg)
    }

    fun w(msg: String) {
        w(TAG, msg)
    }
}
