package com.pelvalin.vv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helpers for driving the app's screens under Robolectric. */
object Screens {
    val app get() = RuntimeEnvironment.getApplication()

    /** The main screen, as the splash starts it. */
    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()

    /** Builds the screen that [from] started last (after [waitFor] saw it), with that intent. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = waitFor { shadowOf(from).nextStartedActivity } ?: throw AssertionError("nothing started from ${from.javaClass.simpleName}")
        if (intent.component?.className != type.name) throw AssertionError("started ${intent.component?.className}, not ${type.name}")
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper, its clock going with real time, until [value] gives something (not false) or 10 s pass. */
    fun <T> waitFor(millis: Long = 10_000, value: () -> T?): T? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val v = value()
            if (v != null && v != false) return v
            Thread.sleep(20)
        }
        return null
    }

    /** The texts of the TextViews shown under [root]. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)
}
