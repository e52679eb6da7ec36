/*
 * Opens product 1001's detail screen against the local shop server, opens the share sheet and
 * checks what each button hands on. The Facebook button starts the share dialog for a result,
 * Pinterest and Twitter open links, mail and More send the product url, Copy fills the clipboard
 * and Save writes the picture to external storage. The tests read the FirebaseAnalytics tag from
 * Robolectric's log, where each share click appears as a goodsDetail_share_share_click event
 * naming its channel. The last test drives the Twitter authorisation activity alone and checks
 * that its callback receives 1 on RESULT_OK.
 */
package com.pelvalin.vv

import android.app.Activity
import android.Manifest
import android.os.Environment
import com.pelvalin.vv.bean.ProductShareData
import com.pelvalin.vv.common.ShareUtil
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.facebook.share.widget.ShareDialog
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.common.CommonShareDialog
import com.pelvalin.vv.common.twitter.RTwitterAuthActivity
import com.pelvalin.vv.common.twitter.RTwitterAuthHelper
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.ui.widget.CustomProgressDialog
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Sharing a product from its detail screen, through the stand-ins and intents. */
@RunWith(RobolectricTestRunner::class)
class ShareJobsTest {
    /**
     * Only the server address is set; unlike the sign-in and settings tests, no session is cleared
     * here.
     */
    @Before
    fun pointAtServer() = ShopServer.pointAppAtIt()

    /** The product screen of 1001 with its share sheet open. */
    private fun sheet(): Pair<ProductDetailActivity, View> {
        // The cat_id extra selects product 1001, whose product links end in goods/1001.html.
        val screen = Robolectric.buildActivity(ProductDetailActivity::class.java,
                Intent(app, ProductDetailActivity::class.java).putExtra("cat_id", "1001")).setup().get()
        // The click sits inside the wait, so it is made again on every check until a
        // CommonShareDialog fragment is found; a click made before the product has loaded may open
        // nothing.
        val dialog = waitFor {
            screen.findViewById<View>(R.id.ico_share).performClick()
            screen.supportFragmentManager.fragments.filterIsInstance<CommonShareDialog>().firstOrNull()
        }!!
        return screen to dialog.requireView()
    }

    private fun tap(sheet: View, id: Int) = sheet.findViewById<View>(id).performClick()

    /**
     * Keeps only share-click events, so other analytics events logged by the screen do not count;
     * .single() in the tests then means exactly one share was reported.
     */
    private fun shareEvents() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("event goodsDetail_share_share_click") }

    @Test
    fun facebookSharesTheLinkThroughItsDialogAndReportsTheResult() {
        val (screen, sheet) = sheet()
        tap(sheet, R.id.bt_fb)
        // The Facebook share is started for a result, so it is read from the for-result queue and
        // not from nextStartedActivity.
        val share = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ShareDialog.ACTION_SHARE, share.intent.action)
        assertTrue(share.intent.getStringExtra("content_url")!!.endsWith("goods/1001.html"))
        // Feeding RESULT_OK back must end with the success toast, no progress dialog still
        // showing, and one facebook event.
        shadowOf(screen).receiveResult(share.intent, Activity.RESULT_OK, null)
        assertEquals("share success", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getShownDialogs().none { it is CustomProgressDialog && it.isShowing })
        assertTrue(shareEvents().single().contains("product_detail=facebook"))
    }

    @Test
    fun pinterestTwitterMailMoreAndCopyHandTheProductOn() {
        val (screen, sheet) = sheet()
        tap(sheet, R.id.bt_pt)
        val pin = shadowOf(screen).nextStartedActivity.data!!
        assertTrue(pin.toString(), pin.toString().startsWith("https://www.pinterest.com/pin/create/button/") && pin.getQueryParameter("url")!!.contains("share/pinterest"))
        tap(sheet, R.id.bt_tt)
        val tweet = shadowOf(screen).nextStartedActivity.data!!
        assertTrue(tweet.getQueryParameter("url")!!.contains("share/twitter"))
        assertTrue(tweet.getQueryParameter("text")!!.isNotEmpty())
        tap(sheet, R.id.bt_email)
        val mail = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // Mail reuses the tweet text as its subject and puts the product url at the end of the
        // body.
        assertEquals(tweet.getQueryParameter("text"), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("goods/1001.html"))
        tap(sheet, R.id.bt_more)
        // More starts a chooser whose EXTRA_INTENT wraps the send intent that carries the text.
        val more = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(more.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("goods/1001.html"))
        tap(sheet, R.id.bt_copy)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // Copy puts on the clipboard the same text that More sends.
        assertEquals(more.getStringExtra(Intent.EXTRA_TEXT), clip)
        // takeWhile on letters cuts the channel name off whatever follows it in the log message;
        // the list must keep the order of the taps.
        assertEquals(listOf("pinterest", "twitter", "mail", "copylink"), shareEvents().map { it.substringAfter("product_detail=").takeWhile { c -> c.isLetter() } })
    }

    @Test
    fun saveWritesTheSharedImageToAFile() {
        // the user allowed storage; the picture is on an image host of this machine over plain http
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // An 8×8 PNG built in memory gives the image host a real picture to serve.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Port 0 lets the system choose a free port; a single response is queued, so only one
        // download is answered.
        val images = MockWebServer().apply { enqueue(MockResponse().setBody(Buffer().write(png))); start(InetAddress.getByName("127.0.0.1"), 0) }
        val (screen, _) = sheet()
        // share is called directly with a local image url, which opens a second sheet on top of
        // the first.
        ShareUtil.share(screen, ProductShareData(imgUrl = images.url("/goods/1001/black-1.png").toString()), "product_detail")
        // last() picks the newest sheet, the one holding the local image url.
        tap(screen.supportFragmentManager.fragments.filterIsInstance<CommonShareDialog>().last().requireView(), R.id.bt_save)
        val dir = File(Environment.getExternalStorageDirectory(), "vv")
        // Waits for a single non-empty file, so a file that is created but not yet written does
        // not count.
        val saved = waitFor { dir.listFiles()?.singleOrNull { it.length() > 0 } }!!
        // The saved name is pic_ followed by digits with a .jpg ending, even though the source is
        // a PNG.
        assertTrue(saved.name, saved.name.matches(Regex("pic_\\d+\\.jpg")))
        // Confirms the picture was fetched from the requested path.
        assertEquals("/goods/1001/black-1.png", images.takeRequest().path)
        assertTrue(shareEvents().single().contains("product_detail=save"))
        images.shutdown()
    }

    @Test
    fun twitterAuthorisationReportsItsResult() {
        val results = mutableListOf<Int>()
        // The callback records each value it gets, so the test can check both what it received and
        // how many calls there were.
        RTwitterAuthHelper.getInstance().authCallback = { results += it }
        val auth = Robolectric.buildActivity(RTwitterAuthActivity::class.java).setup().get()
        val request = shadowOf(auth).nextStartedActivityForResult
        assertEquals(TwitterAuthClient.REQUEST_CODE, request.requestCode)
        shadowOf(auth).receiveResult(request.intent, Activity.RESULT_OK, null)
        // Exactly one call, carrying 1, follows a RESULT_OK reply.
        assertEquals(listOf(1), results)
        assertTrue(auth.isFinishing)
    }
}
