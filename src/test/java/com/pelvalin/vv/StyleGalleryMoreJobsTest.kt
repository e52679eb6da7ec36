/*
 * Covers two flows for a signed-in customer. The first test opens the gallery and taps the first
 * post into BigImageActivity. It fetches that post's details straight from the server through info
 * and checks the screen against them: product rows, comment, nick, first product name and like
 * count. It then likes the post, checks that both the server and the screen count rose by one, and
 * opens the first product. The second test uploads a new post with two generated photos through
 * UploadActivity and reads the gallery list back to check that the post now comes first.
 */
package com.pelvalin.vv

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.body.GetGalleryInfoBody
import com.pelvalin.vv.ui.activity.BigImageActivity
import com.pelvalin.vv.ui.activity.UploadActivity
import com.pelvalin.vv.base.constant.Host
import com.pelvalin.vv.base.constant.Page
import com.pelvalin.vv.bean.body.GetGalleryListBody
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import android.app.Activity
import android.widget.EditText
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.robolectric.Shadows.shadowOf
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.ui.activity.StyleGalleryListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A style-gallery post opened from the gallery by a signed-in customer: its products and its like. */
@RunWith(RobolectricTestRunner::class)
class StyleGalleryMoreJobsTest {
    @Before
    fun pointAtServer() {
        ShopServer.pointAppAtIt()
        // The session is cleared before every test so that no sign-in carries over; each test
        // calls signIn itself.
        HttpUtil.clearSession()
    }

    /**
     * Reads a post's details from the server as a map, outside the UI, so assertions compare the
     * screen with what the server holds. It is called again after the like to see the changed
     * count.
     */
    private fun info(id: String) = SignIn.data(GetGalleryInfoBody(id))

    @Test
    fun aPostShowsItsProductsTakesALikeAndOpensAProduct() {
        signIn()
        val gallery = Robolectric.buildActivity(StyleGalleryListActivity::class.java, Intent(app, StyleGalleryListActivity::class.java)).setup().get()
        val posts = waitFor { gallery.findViewById<RecyclerView>(R.id.rv_gallery)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!
        waitFor { posts.findViewHolderForAdapterPosition(0) }!!.itemView.findViewById<View>(R.id.iv_photo).performClick()
        val post = next(gallery, BigImageActivity::class.java)
        // The post id travels in the KEY_GALLERYID extra, which ties the server query to the post
        // actually opened.
        val id = post.intent.getStringExtra(BigImageActivity.KEY_GALLERYID)!!
        val before = info(id)
        val base = before["baseInfo"] as Map<*, *>
        val goods = (before["goodsInfo"] as List<*>).map { it as Map<*, *> }
        // The products list fills asynchronously, so the wait is for it to be shown with at least
        // one row.
        val rows = waitFor { post.findViewById<RecyclerView>(R.id.rv_goods)?.takeIf { it.isShown && (it.adapter?.itemCount ?: 0) > 0 } }!!
        assertEquals(goods.size, rows.adapter!!.itemCount)
        // The nick appears with a leading "@".
        assertTrue(texts(post).containsAll(listOf(base["comment"].toString(), "@" + base["nick"], goods[0]["name"].toString())))

        val like = post.findViewById<View>(R.id.sgv_like)
        val likes = (base["favourite"] as Number).toInt()
        assertEquals(likes.toString(), like.findViewById<TextView>(R.id.tv_gallery_like_count).text.toString())
        like.performClick()
        // Polls the server until isFavourite is true, so the count checked next is the one stored
        // after the like. For example, a favourite of 4 before must read 5.
        val after = waitFor { (info(id)["baseInfo"] as Map<*, *>).takeIf { it["isFavourite"] == true } }!!
        assertEquals(likes + 1, (after["favourite"] as Number).toInt())
        // The on-screen count updates on its own schedule. Waiting for any text other than the old
        // count, then requiring likes + 1, catches both a missing update and a wrong one.
        assertEquals((likes + 1).toString(), waitFor { like.findViewById<TextView>(R.id.tv_gallery_like_count).text.toString().takeIf { it != likes.toString() } })

        waitFor { rows.findViewHolderForAdapterPosition(0) }!!.itemView.performClick()
        val detail = next(post, ProductDetailActivity::class.java)
        // The product screen holds the tapped row's goods id in catId.
        assertEquals(goods[0]["goodsId"].toString(), detail.catId)
        assertTrue(waitFor { texts(detail).contains(goods[0]["name"].toString()).takeIf { it } } == true)
    }

    @Test
    fun aNewPostWithPhotosIsUploadedAndLeadsTheGallery() {
        // Host.HOST_UPLOAD is assigned before UploadActivity is built, so the screen's uploads use
        // this value.
        Host.HOST_UPLOAD = Page.HOME
        signIn()
        val upload = Robolectric.buildActivity(UploadActivity::class.java, Intent(app, UploadActivity::class.java)).setup().get()
        val grid = upload.findViewById<RecyclerView>(R.id.rv_photo)
        // Position 0 of the photo grid holds the add-photo cell, and clicking it starts the album
        // picker for a result.
        waitFor { grid.findViewHolderForAdapterPosition(0) }!!.itemView.findViewById<View>(R.id.iv_add_photo).performClick()
        val album = waitFor { shadowOf(upload).nextStartedActivityForResult }!!
        // The album request carries a count extra of 5.
        assertEquals(5, album.intent.getIntExtra("count", 0))
        // Each temp JPEG is 64 by 48 with one red pixel at a different spot, (1,1) and (2,2), so
        // the two files differ.
        val picked = (1..2).map { n -> File.createTempFile("look$n", ".jpg").also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB).apply { setRGB(n, n, 0xFF0000) }, "jpg", it) } }
        // Hands the two files back as the album's result, as Photo objects under
        // EasyPhotos.RESULT_PHOTOS.
        shadowOf(upload).receiveResult(album.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, ArrayList(picked.map { Photo(it.path) })))
        // The two picked photos plus the add-photo cell give 3 items.
        assertEquals(3, grid.adapter!!.itemCount)
        upload.findViewById<EditText>(R.id.et_comment).setText("Linen on the beach")
        upload.findViewById<View>(R.id.tv_submit).performClick()
        // The screen finishing is the signal that the submit went through.
        assertTrue(waitFor { upload.isFinishing.takeIf { it } } == true)

        // the gallery now leads with the post: the first picked photo, stored on the shop, and the comment
        val first = ((SignIn.data(GetGalleryListBody("0", 1, 10))["list"] as List<*>)[0] as Map<*, *>)
        // The stored image path has the form upload/up<digits>.png, so the shop saved the photo
        // under a name of its own even though the file picked was a JPEG.
        assertTrue(first["img"].toString().matches(Regex("upload/up\\d+\\.png")))
        // The comment is read from the new post's details, looked up by its galleryId.
        assertEquals("Linen on the beach", (info(first["galleryId"].toString())["baseInfo"] as Map<*, *>)["comment"])
    }
}
