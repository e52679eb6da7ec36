/*
 * Checks UpdateManager's update prompt against the server's reported version. installed rewrites
 * the versionName that Robolectric's package manager reports for the app. Each test first
 * dismisses any dialog that opening the main screen may have shown. It then runs check() or feeds
 * onSuccess a parsed reply, and reads the result through prompt.
 */
package com.pelvalin.vv

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.base.manager.UpdateManager
import com.pelvalin.vv.bean.VersionBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The update prompt, against the server's version (v1.0). */
@RunWith(RobolectricTestRunner::class)
class UpdateJobsTest {
    @Before
    fun pointAtServer() = ShopServer.pointAppAtIt()

    private fun installed(version: String) {
        // Changes the versionName Robolectric reports for the app's own package, so later reads of
        // the installed version see this value.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = version
    }

    /**
     * A dialog counts as a prompt only while it is showing, so a dismissed dialog reads as no
     * prompt.
     */
    private fun prompt() = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    @Test
    fun newerServerVersionPromptsUpdateAndLaterCloses() {
        installed("0.9.0")
        val main = main()
        // Dismissed so that prompt() cannot mistake a dialog from main()'s startup for the one
        // check() raises.
        ShadowAlertDialog.getLatestAlertDialog()?.dismiss()
        UpdateManager(main).check()
        val dialog = waitFor { prompt() }!!
        assertEquals(app.getString(R.string.new_version_available_cotent), shadowOf(dialog).message.toString())
        // The positive button shows the update string in upper case.
        assertEquals(app.getString(R.string.update).toUpperCase(), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // The negative button must close the dialog without leaving the app.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(waitFor { (!dialog.isShowing).takeIf { it } } == true)
    }

    @Test
    fun updateOpensTheStorePage() {
        installed("0.9.0")
        // a device with a browser: the store page opens there when the store app is absent
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppConfig.APPLICATION_ID)),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "browser.Main" } })
        val main = main()
        ShadowAlertDialog.getLatestAlertDialog()?.dismiss()
        UpdateManager(main).check()
        // The positive button starts a view intent for the store page. The resolve info registered
        // above means a browser can handle it.
        waitFor { prompt() }!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val store = waitFor { shadowOf(main).nextStartedActivity }!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + AppConfig.APPLICATION_ID, store.dataString)
    }

    @Test
    fun versionsCompareByTheirNumbersNotAsText() {
        val main = main()
        // Sets the installed version, clears any dialog and hands UpdateManager a parsed server
        // reply directly, skipping the network. It returns whether a prompt is showing.
        fun prompts(installed: String, server: String): Boolean {
            installed(installed)
            ShadowAlertDialog.getLatestAlertDialog()?.dismiss()
            // The server's version carries a leading "v", as in the real reply.
            UpdateManager(main).onSuccess(JsonUtils.fromJson("""{"code":0,"msg":"","data":{"android":"$server"}}""", VersionBean::class.java))
            return prompt() != null
        }
        // Parts compare as numbers: 1.10.0 is newer than 1.9.0 because 10 > 9, although as text
        // "1.10" sorts before "1.9".
        assertTrue(prompts("1.9.0", "v1.10.0"))
        assertFalse(prompts("1.10.0", "v1.9.0"))
        // Equal versions raise no prompt.
        assertFalse(prompts("1.10.0", "v1.10.0"))
        // 1.0 against 1.0.1: the extra third part makes the server's version newer.
        assertTrue(prompts("1.0", "v1.0.1"))
        // The first part decides when it differs: 2 > 1, whatever follows.
        assertFalse(prompts("2.0", "v1.99.9"))
    }
}
