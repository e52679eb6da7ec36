/*
 * Exercises the product screen's other jobs: delivery info and offered coupons, back-in-stock
 * notices, and wishlist saving for signed-in customers. It also covers guests who sign in,
 * register or use LoginManager's login first, the recently viewed list on the account page, and
 * the sorted, paged all-reviews screen. Each test starts from a cleared session on ShopServer.
 * Expected values come from the server through SignIn.data, so screens are checked against the
 * server's state. open waits for the price text, and the FragmentManager.find extension searches
 * child managers for fragments nested below the top level.
 */
package com.pelvalin.vv

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.login.LoginManager
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.bean.body.CancelOrderBody
import com.pelvalin.vv.bean.body.FavoritesListBody
import com.pelvalin.vv.bean.body.IsFavoriteBody
import com.pelvalin.vv.bean.body.MessageListBody
import com.pelvalin.vv.ui.activity.BindEmailActivity
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.ui.activity.ProductReviewsActivity
import com.pelvalin.vv.ui.dialog.AddToBagDialog
import com.pelvalin.vv.ui.dialog.ProductCouponListDialog
import com.pelvalin.vv.ui.fragment.AccountFragment
import com.pelvalin.vv.ui.fragment.RecentHistoryFragment
import com.pelvalin.vv.ui.widget.ExpandableLayout
import com.pelvalin.vv.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The product page's other jobs: delivery info, its coupons, back-in-stock, the wishlist, recently viewed, all reviews. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailMoreJobsTest {
    @Before
    fun pointAtServer() {
        // The session is cleared after pointing at the server, so each test starts as a guest
        // unless it signs in.
        ShopServer.pointAppAtIt()
        HttpUtil.clearSession()
    }

    private fun open(id: String): ProductDetailActivity {
        val intent = Intent(app, ProductDetailActivity::class.java).putExtra("cat_id", id).putExtra("isRectangle", 1)
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
        waitFor { detail.findViewById<TextView>(R.id.shop_detail_price)?.text?.toString()?.takeIf { it.isNotEmpty() } }!!
        return detail
    }

    /**
     * Reads page 1 of the favourites through SignIn.data and returns each product's goodsId as
     * text. A missing "products" key gives an empty list.
     */
    private fun favourites() = (SignIn.data(FavoritesListBody(1))["products"] as List<*>?).orEmpty().map { (it as Map<*, *>)["goodsId"].toString() }

    /**
     * Depth-first: each top-level fragment is returned if it has the type; otherwise its child
     * manager is searched. The first non-null hit wins.
     */
    private fun <T : Fragment> FragmentManager.find(type: Class<T>): T? =
        fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else it.childFragmentManager.find(type) }

    @Test
    fun deliveryInfoAndTheCouponsTheServerOffersThisCustomer() {
        signIn()
        val detail = open("1001")
        detail.findViewById<View>(R.id.ll_delivery).performClick()
        // One tap on the delivery row expands its content, which includes the processing-time
        // text.
        assertTrue(detail.findViewById<ExpandableLayout>(R.id.el_delivery_content).isExpanded)
        assertTrue(texts(detail).contains("Processing time"))
        waitFor { detail.findViewById<View>(R.id.ll_coupon_available).takeIf { it.isShown } }!!
        // The expected coupon codes come from the server's reply for product 1001, not from the
        // screen.
        val codes = (SignIn.data(IsFavoriteBody("1001"))["couponList"] as List<*>).map { (it as Map<*, *>)["code"].toString() }
        assertTrue(codes.isNotEmpty())
        detail.findViewById<View>(R.id.tv_coupon_value).performClick()
        val sheet = SignIn.dialog(detail, ProductCouponListDialog::class.java)
        // The sheet must list exactly as many coupons as the server offers, each shown as "Code: "
        // plus its code.
        assertEquals(codes.size, sheet.findViewById<RecyclerView>(R.id.rc_coupon_list).adapter!!.itemCount)
        assertTrue(waitFor { texts(sheet).containsAll(codes.map { "Code: $it" }).takeIf { it } } == true)
    }

    @Test
    fun wishlistAddAndRemoveWhenSignedIn() {
        signIn()
        val detail = open("1001")
        val heart = detail.findViewById<View>(R.id.shop_detail_save_btn_img)
        // Waits for the favourite state to load, so the first tap acts on a known state.
        waitFor { detail.productIsFavoritedBean }!!
        heart.performClick()
        assertEquals(listOf("1001"), waitFor { favourites().takeIf { it.isNotEmpty() } })
        // The second tap waits until the screen knows the product is saved and has finished
        // loading.
        waitFor { detail.productIsFavoritedBean?.isFavorited == 1 && !detail.getStateLayout().isShowLoading() }!!
        Thread.sleep(400)   // the heart takes one tap each 300 ms
        heart.performClick()
        assertEquals(emptyList<String>(), waitFor { favourites().takeIf { it.isEmpty() } })
    }

    /** A guest taps the heart on 1002: the sign-in screen it opens. */
    private fun heartAsGuest(): LoginRegisterActivity {
        main()
        val guest = open("1002")
        guest.findViewById<View>(R.id.shop_detail_save_btn_img).performClick()
        SignIn.signatures()
        // The guest's tap must open LoginRegisterActivity; tests then finish signing in there.
        return next(guest, LoginRegisterActivity::class.java)
    }

    @Test
    fun aGuestsWishlistTapSignsInFirstThenSaves() {
        // The account is created on the server first, so the login screen can sign in with it.
        val email = SignIn.onServer()
        val login = heartAsGuest()
        SignIn.type(login, R.id.et_email, email)
        SignIn.type(login, R.id.et_password, "secret1")
        login.findViewById<View>(R.id.bt_login).performClick()
        // After signing in, the product tapped as a guest is saved without a second tap.
        assertEquals(listOf("1002"), waitFor { favourites().takeIf { it.isNotEmpty() } })
    }

    @Test
    fun aGuestsWishlistTapThenRegisteringSaves() {
        SignIn.register(heartAsGuest(), SignIn.fresh())
        assertEquals(listOf("1002"), waitFor { favourites().takeIf { it.isNotEmpty() } })
    }

    @Test
    fun aGuestsWishlistTapThenAFacebookSignInThatBindsAnEmailSaves() {
        val login = heartAsGuest()
        // Drains the activities started for a result until one matches. generateSequence stops
        // when nextStartedActivityForResult gives null, and waitFor retries while nothing matches.
        fun forResult(match: (Intent) -> Boolean) = waitFor { generateSequence { shadowOf(login).nextStartedActivityForResult }.firstOrNull { match(it.intent) } }!!.intent
        login.findViewById<View>(R.id.iv_fb).performClick()
        // Answers the login request with RESULT_OK and no data.
        shadowOf(login).receiveResult(forResult { it.action == LoginManager.ACTION_LOGIN }, Activity.RESULT_OK, null)
        // the Facebook account has no e-mail: the server asks for one and the bind screen registers it
        val request = forResult { it.component?.className == BindEmailActivity::class.java.name }
        // The bind screen is built from the very intent the login screen started, so its result
        // can be handed back to that request.
        val bind = Robolectric.buildActivity(BindEmailActivity::class.java, request).setup().get()
        bind.findViewById<EditText>(R.id.et_email).setText(SignIn.fresh())
        bind.findViewById<View>(R.id.bt_commit).performClick()
        waitFor { bind.isFinishing.takeIf { it } }!!
        // Hands the bind screen's result code and intent back to the login screen, as if it had
        // returned.
        shadowOf(login).receiveResult(request, shadowOf(bind).resultCode, shadowOf(bind).resultIntent)
        assertEquals(listOf("1002"), waitFor { favourites().takeIf { it.isNotEmpty() } })
    }

    @Test
    fun backInStockNoticeForASoldOutStyleIsKeptAndSentWhenItReturns() {
        signIn(); addAddress()
        // Placing the last Navy/S of 1004 leaves that style with no stock.
        val sn = PlacedOrders.place("1", "1004:Navy:S:1")   // the last Navy/S
        val detail = open("1004")
        detail.findViewById<View>(R.id.shop_detail_buy).performClick()
        val root = SignIn.dialog(detail, AddToBagDialog::class.java)
        SignIn.tap(root.findViewById(R.id.rv_color), 1)
        SignIn.tap(root.findViewById(R.id.rv_size), 0)
        val button = root.findViewById<TextView>(R.id.bt_add_to_bag)
        // For a style with no stock, the add button offers an arrival notice instead of adding to
        // the bag.
        assertEquals(app.getString(R.string.arrival_notice), button.text.toString())
        button.performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == app.getString(R.string.arrival_notice_tips) }!!
        // Cancelling the order with reason "1" returns the stock, after which the customer's
        // messages must include the back-in-stock notice.
        HttpUtil.getBaseData(CancelOrderBody(sn, "1")).await()
        val notes = SignIn.data(MessageListBody(1, 1))["list"] as List<*>
        assertTrue(notes.toString(), notes.any { it.toString().contains("Lace Evening Party Dress (Navy, S) is back in stock") })
    }

    @Test
    fun aViewedProductIsKeptForTheAccountPage() {
        val main = main()
        open("1002")
        // Opening the product records its id, quoted, in the stored visit history.
        assertTrue(SPUtils.getString(Key.GOODS_VISIT_HISTORY).contains("\"1002\""))
        main.findViewById<View>(R.id.home_navi_rb_account).performClick()
        val account = waitFor { main.supportFragmentManager.find(AccountFragment::class.java)?.view }!!
        val pager = waitFor { account.findViewById<ViewPager>(R.id.vp_data)?.takeIf { it.adapter != null } }!!
        // Page 1 of the account pager holds the recent-history fragment, which is then found
        // through the nested managers.
        pager.currentItem = 1
        val recent = waitFor { main.supportFragmentManager.find(RecentHistoryFragment::class.java)?.view }!!
        val list = waitFor { recent.findViewById<RecyclerView>(R.id.rv_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!
        assertEquals(1, list.adapter!!.itemCount)
        // The header shows the count of viewed products: one here, followed by the recent-history
        // label.
        assertEquals("1 " + app.getString(R.string.recent_history), account.findViewById<TextView>(R.id.tv_header_type).text.toString())
    }

    /** The reviewer names of rows [from] until [to], each scrolled into view. */
    private fun names(rv: RecyclerView, from: Int, to: Int) = (from until to).map { i ->
        rv.scrollToPosition(i)
        // Each row is scrolled into view first, because RecyclerView only holds view holders for
        // rows that are laid out.
        waitFor { rv.findViewHolderForAdapterPosition(i) }!!.itemView.findViewById<TextView>(R.id.tv_review_name).text.toString()
    }

    @Test
    fun allReviewsSortAsChosenAndPagingStopsAtTheLastPage() {
        val detail = open("2002")   // twelve reviews on the server
        waitFor { detail.findViewById<RecyclerView>(R.id.rv_reviews)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!
        detail.findViewById<View>(R.id.tv_view_all).performClick()
        val all = next(detail, ProductReviewsActivity::class.java)
        val rv = waitFor { all.findViewById<RecyclerView>(R.id.rv_reviews)?.takeIf { (it.adapter?.itemCount ?: 0) > 1 } }!!
        // The screen opens sorted as Highest rated.
        assertEquals("Highest rated", all.findViewById<TextView>(R.id.tv_select_review).text.toString())
        assertEquals(listOf("noor", "sofia", "jess", "leah"), names(rv, 0, 4))
        assertEquals(11, rv.adapter!!.itemCount)   // a page of ten and the footer
        rv.scrollToPosition(10)                     // the footer asks for page 2, which has two
        // Page 2 adds two rows: 10 + 2 reviews plus the footer is 13.
        assertEquals(13, waitFor { rv.adapter!!.itemCount.takeIf { it == 13 } })
        assertEquals(listOf("ruth", "zoe.m"), names(rv, 10, 12))
        rv.scrollToPosition(12)
        // After the last row, the footer shows the no-more text.
        assertTrue(waitFor { texts(rv).contains(app.getString(R.string.list_no_more)).takeIf { it } } == true)
        // Waits a second with nothing to check, so any further page request would have time to
        // arrive.
        waitFor(1000) { null }
        assertEquals(13, rv.adapter!!.itemCount)   // no page 3 is asked for

        all.findViewById<View>(R.id.tv_select_review).performClick()
        // Tapping the sort label opens a popup, whose first child is the Newest choice.
        val popup = shadowOf(app).latestPopupWindow.contentView.findViewById<android.view.ViewGroup>(R.id.ll_select_list)
        popup.getChildAt(0).performClick()          // Newest
        // Changing the sort reloads from page 1: ten rows plus the footer is 11 again.
        waitFor { rv.adapter!!.itemCount.takeIf { it == 11 } }!!
        assertEquals(listOf("kate", "noor", "jess", "amy.r"), names(rv, 0, 4))
        rv.scrollToPosition(10)                     // the new order pages on from its first page
        assertEquals(13, waitFor { rv.adapter!!.itemCount.takeIf { it == 13 } })
    }
}
