/*
 * Builds event bundles. put stores each string as an Int, a Double or a String, depending on what
 * it parses as. done runs every BeforeDone in globalCallback over the bundle before returning it.
 */
package com.pelvalin.vv.google

import android.os.Bundle
import com.google.common.primitives.Doubles
import com.google.common.primitives.Ints

class EventData(bundle: Bundle? = null) {
    private var bundle: Bundle = bundle ?: Bundle()

    fun put(key: String, value: String) {
        // Int is tried first, so "12" stays an Int, "12.5" becomes a Double and "abc" a String.
        val i = Ints.tryParse(value)
        if (i != null) {
            bundle.putInt(key, i)
            return
        }

        val d = Doubles.tryParse(value)
        if (d != null) {
            bundle.putDouble(key, d)
            return
        }
        bundle.putString(key, value)
    }

    fun done(addExtra: Boolean = true): Bundle {
        if (addExtra) {
            // Callbacks mutate the same bundle that is returned, so calling done twice runs them
            // twice.
            globalCallback.forEach { c -> c.prepare(bundle) }
        }
        return bundle
    }

    interface BeforeDone {
        fun prepare(bundle: Bundle)
    }

    companion object {

        val eventType=EventType.Companion

        val param=Param.Companion

        val userProerty =UserProerty.Companion

        val globalCallback: MutableSet<BeforeDone> = mutableSetOf()

        @JvmName("eventTypeOf") fun getEventType() = eventType
        @JvmName("paramOf") fun getParam() = param
        @JvmName("userProertyOf") fun getUserProerty() = userProerty
        @JvmName("globalCallbackOf") fun getGlobalCallback() = globalCallback
    }

}
