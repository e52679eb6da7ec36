package com.pelvalin.vv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README: `mvn -B test -Pstart`), not a test: the stand-in shop server, then
 * the manifest's launcher activity, through the splash to the main screen with the home feed
 * loaded; prints the texts the screen shows and writes target/start/main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        ShopServer.pointAppAtIt()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        var screen: Activity = Robolectric.buildActivity(launcher, launch).setup().get()
        println("Started ${screen.javaClass.simpleName}")
        // Each screen that the current one starts is built in turn, until the main screen.
        while (screen !is MainActivity) {
            val next = waitFor(10_000) { shadowOf(screen).nextStartedActivity }
                    ?: throw AssertionError("${screen.javaClass.simpleName} started no screen")
            @Suppress("UNCHECKED_CAST")
            screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            println("Started ${screen.javaClass.simpleName}")
        }
        val root = screen.window.decorView
        waitFor(15_000) { lists(root).firstOrNull { it.isShown && (it.adapter?.itemCount ?: 0) > 0 } }
        waitFor(2_000) { null }
        println("Texts on the screen:")
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start/main.png").apply { parentFile.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }

    /** Runs the main looper, its clock going with real time, until [value] gives something or the time is up. */
    private fun <T> waitFor(millis: Long, value: () -> T?): T? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    private fun lists(root: View) = views(root).filterIsInstance<RecyclerView>()

    private fun texts(root: View) = views(root).filterIsInstance<TextView>()
            .filter { it.isShown && it.text.isNotBlank() }.map { it.text.toString().trim() }.toList()
}
