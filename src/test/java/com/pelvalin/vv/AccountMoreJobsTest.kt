/*
 * Robolectric tests that drive the account area through real views and check both the screens and
 * the server's state. Before each test, the app is pointed at ShopServer with no session. Screens
 * started for a result are answered by hand with shadowOf(...).receiveResult, passing the bind
 * screen's own result code and intent back to login. Data is often prepared or checked straight
 * through HttpUtil calls, and each API call is awaited. The blocks given to waitFor return null
 * until their condition holds, which is why so many steps end in takeIf.
 */
package com.pelvalin.vv

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.bean.AddFavoritesBean
import com.pelvalin.vv.bean.FavoriteListBean
import com.pelvalin.vv.bean.RegisterParamBean
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.AddFavoriteBody
import com.pelvalin.vv.bean.body.ConfirmOrderBody
import com.pelvalin.vv.bean.body.FavoritesListBody
import com.pelvalin.vv.bean.body.GetOrderStatusBody
import com.pelvalin.vv.bean.body.RegisterBody
import com.pelvalin.vv.bean.body.SubmitTicketBody
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.ui.activity.BindEmailActivity
import com.pelvalin.vv.ui.activity.FavoriteActivity
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.MessageActivity
import com.pelvalin.vv.ui.activity.OrderDetailActivity
import com.pelvalin.vv.ui.activity.OrderListActivity
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.ui.activity.TicketListActivity
import com.pelvalin.vv.ui.dialog.AddToBagDialog
import com.pelvalin.vv.ui.fragment.AccountFragment
import com.pelvalin.vv.ui.fragment.RecentHistoryFragment
import com.pelvalin.vv.ui.dialog.BindEmailDialog
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.utils.SPUtils
import androidx.viewpager.widget.ViewPager
import com.facebook.login.LoginManager
import com.pelvalin.retrofit.http.HttpManager
import com.google.android.gms.auth.api.signin.GoogleSignInApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The account tab's order dot and last-order review, Facebook and Google sign-in with binding an e-mail, the wishlist and recently viewed, the tickets list, and retry on three lists. */
@RunWith(RobolectricTestRunner::class)
class AccountMoreJobsTest {
    @Before
    fun pointAtServer() {
        // Re-pointing before every test also undoes the unreachable base URLs that the error-view
        // test sets.
        ShopServer.pointAppAtIt()
        // Drops any session left by an earlier test's sign-in.
        HttpUtil.clearSession()
    }

    /** The intent that [a] started for a result and that [match] picks (the started list is the app's, not the screen's). */
    private fun forResult(a: Activity, match: (Intent) -> Boolean): Intent =
        waitFor { generateSequence { shadowOf(a).nextStartedActivityForResult }.firstOrNull { match(it.intent) } }!!.intent

    /** The bind screen that [login] opened after the server asked the social account for an e-mail, with [email] sent. */
    private fun bind(login: LoginRegisterActivity, email: String): Pair<BindEmailActivity, Intent> {
        // Login must have started BindEmailActivity for a result; the same intent is returned to
        // the caller to hand the result back.
        val request = forResult(login) { it.component?.className == BindEmailActivity::class.java.name }
        // Building from that exact intent gives the bind screen the extras login sent.
        val bind = Robolectric.buildActivity(BindEmailActivity::class.java, request).setup().get()
        bind.findViewById<EditText>(R.id.et_email).setText(email)
        bind.findViewById<View>(R.id.bt_commit).performClick()
        return bind to request
    }

    /**
     * Asks the server for page 1 of the signed-in user's favourites and maps the products of the
     * last value to goods ids.
     */
    private fun favourites() = HttpUtil.getData(FavoritesListBody(1), FavoriteListBean::class.java).await().values().last().products.map { it.goodsId }

    /**
     * Waits until the RecyclerView has a holder at that adapter position, then clicks its child
     * with the given id.
     */
    private fun View.tapIn(row: Int, id: Int) = waitFor { (this as RecyclerView).findViewHolderForAdapterPosition(row) }!!.itemView.findViewById<View>(id).performClick()

    @Test
    fun facebookSignInBindsANewEmailToTheAccount() {
        val login = SignIn.fromAccountTab(main())
        login.findViewById<View>(R.id.iv_fb).performClick()
        // Answers the Facebook login screen with RESULT_OK and no data.
        shadowOf(login).receiveResult(forResult(login) { it.action == LoginManager.ACTION_LOGIN }, Activity.RESULT_OK, null)
        val email = SignIn.fresh()
        val (bind, request) = bind(login, email)
        // The bind screen finishing means the new e-mail was accepted.
        assertTrue(waitFor { bind.isFinishing.takeIf { it } } == true)
        // Login only learns the outcome once the bind screen's result is delivered here.
        shadowOf(login).receiveResult(request, shadowOf(bind).resultCode, shadowOf(bind).resultIntent)
        assertTrue(login.isFinishing)
        // The server-side user now carries the bound e-mail.
        assertEquals(email, SignIn.serverUser().user_email)
    }

    @Test
    fun googleSignInWithAnEmailThatHasAnAccountJoinsItAfterSignIn() {
        // An account with this e-mail has to exist before the Google sign-in.
        val email = SignIn.onServer()
        val login = SignIn.fromAccountTab(main())
        login.findViewById<View>(R.id.iv_google).performClick()
        val google = forResult(login) { it.action == GoogleSignInApi.ACTION_SIGN_IN }
        // The sign-in intent itself goes back as the result data.
        shadowOf(login).receiveResult(google, Activity.RESULT_OK, google)
        val (bind, request) = bind(login, email)
        // Confirming the dialog on the bind screen sends login to the password step, with the
        // e-mail prefilled.
        SignIn.dialog(bind, BindEmailDialog::class.java).findViewById<View>(R.id.bt_sure).performClick()
        shadowOf(login).receiveResult(request, shadowOf(bind).resultCode, shadowOf(bind).resultIntent)
        assertEquals(email, login.findViewById<EditText>(R.id.et_email).text.toString())
        SignIn.type(login, R.id.et_password, "secret1")
        login.findViewById<View>(R.id.bt_login).performClick()
        assertTrue(waitFor { login.isFinishing.takeIf { it } } == true)
        assertEquals(email, SignIn.serverUser().user_email)
        // the Google account now signs straight into that account
        HttpUtil.clearSession()
        // Registers again as a google user with the token stored under g_token and no e-mail; the
        // answer must be the joined account.
        HttpUtil.getData(RegisterBody.getRegisterBody(RegisterParamBean("google", "", null, 0, null, SPUtils.getString("g_token"))), UserInfoBean::class.java).await()
        assertEquals(email, SignIn.serverUser().user_email)
    }

    @Test
    fun wishlistShowsAddedItemsRemovesOneAddsOneToTheBagAndOpensOne() {
        val main = main()
        SignIn.newAccount(main)
        // Adds two favourites through the API, so the list has known content: 1001, then 1002.
        for (id in listOf("1001", "1002")) HttpUtil.getBaseData(AddFavoriteBody(id, "0", ""), AddFavoritesBean::class.java).await()
        main.findViewById<View>(R.id.home_navi_rb_cart).performClick()
        waitFor { main.findViewById<View>(R.id.toolbar_bag_wishlist)?.isShown?.takeIf { it } }
        main.findViewById<View>(R.id.toolbar_bag_wishlist).performClick()
        val page = next(main, FavoriteActivity::class.java)
        val rows = SignIn.list(page.window.decorView, 2)!!
        rows.tapIn(0, R.id.iv_item_icon)
        // Row 0 is 1002, the later addition, so newest comes first.
        assertEquals("1002", next(page, ProductDetailActivity::class.java).intent.getStringExtra("cat_id"))
        rows.tapIn(0, R.id.fl_delete)
        SignIn.dialog(page, ConfirmDialog::class.java).findViewById<View>(R.id.bt_sure).performClick()
        // Deleting row 0 leaves only 1001 on the server.
        assertEquals(listOf("1001"), waitFor { favourites().takeIf { it.size == 1 } })
        // Waiting for the adapter to shrink makes the next tap on row 0 land on 1001's row.
        waitFor { (rows.adapter!!.itemCount < 3).takeIf { it } }
        rows.tapIn(0, R.id.iv_add_bag)
        // The add-to-bag dialog is found among the page's fragments once its dialog is showing.
        val dialog = waitFor { page.supportFragmentManager.fragments.filterIsInstance<AddToBagDialog>().firstOrNull()?.dialog?.takeIf { it.isShowing } }!!.window!!.decorView
        // Both the colour list and the size list use fl_color_bg as the tappable cell; the first
        // of each is picked.
        dialog.findViewById<View>(R.id.rv_color).tapIn(0, R.id.fl_color_bg)
        dialog.findViewById<View>(R.id.rv_size).tapIn(0, R.id.fl_color_bg)
        dialog.findViewById<View>(R.id.bt_add_to_bag).performClick()
        // A server cart count of 1 confirms the add.
        assertEquals(1, waitFor { SignIn.serverUser().shoppingCartGoodsTotal.takeIf { it == 1 } })
    }

    @Test
    fun recentlyViewedShowsTheProductsViewedNewestFirst() {
        val main = main()
        // Visiting 1003 again after 1004 must move it back in front, so the list reads 1003 then
        // 1004.
        for (id in listOf("1003", "1004", "1003")) {
            val before = SPUtils.getString(Key.GOODS_VISIT_HISTORY)
            Robolectric.buildActivity(ProductDetailActivity::class.java, Intent(app, ProductDetailActivity::class.java).putExtra("cat_id", id).putExtra("isRectangle", 1)).setup()
            // Each visit must change the stored history before the next starts, which keeps the
            // three visits in order.
            waitFor { SPUtils.getString(Key.GOODS_VISIT_HISTORY).takeIf { it != before } }!!
        }
        main.findViewById<View>(R.id.home_navi_rb_account).performClick()
        // Waits until the account fragment's pager has an adapter; page 1 holds the recently
        // viewed list.
        val pages = waitFor { main.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().firstOrNull()?.view?.findViewById<ViewPager>(R.id.vp_data)?.takeIf { it.adapter != null } }!!
        pages.currentItem = 1
        val rows = SignIn.list(pages, 2)!!
        rows.tapIn(0, R.id.iv_item_icon)
        assertEquals("1003", next(main, ProductDetailActivity::class.java).intent.getStringExtra("cat_id"))
        rows.tapIn(1, R.id.iv_item_icon)
        assertEquals("1004", next(main, ProductDetailActivity::class.java).intent.getStringExtra("cat_id"))
    }

    @Test
    fun theTicketsListShowsTheTicketOnTheServer() {
        val main = main()
        val email = SignIn.newAccount(main)
        // Files a ticket for the new account through the API.
        HttpUtil.getData(SubmitTicketBody("after", "", "Ann", email, "", "Where is my parcel?", "", "", "", "", "", "", "", "", "", "")).await()
        main.findViewById<View>(R.id.rl_tickets).performClick()
        val tickets = next(main, TicketListActivity::class.java)
        SignIn.list(tickets.window.decorView)!!
        // Besides the message, the list must show the ticket's Open status and a Cancel request
        // text.
        assertTrue(texts(tickets).containsAll(listOf("Cancel request", "Open", "Where is my parcel?")))
    }

    /** The error view shown under [root] once its load failed (a tap on it asks for a reload). */
    private fun errorView(root: View): View = waitFor {
        // Only shown views count, so a hidden error view does not match.
        arrayListOf<View>().also { root.findViewsWithText(it, app.getString(R.string.base_state_error), View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown }
    }!!.parent as View

    @Test
    fun aTapOnTheErrorViewLoadsRecentlyViewedMessagesAndTicketsOnceTheServerIsBack() {
        val main = main()
        val email = SignIn.newAccount(main)
        // The ticket and the stored visit are set up while the server is reachable, so each list
        // has data once it comes back.
        HttpUtil.getData(SubmitTicketBody("after", "", "Ann", email, "", "Where is my parcel?", "", "", "", "", "", "", "", "", "", "")).await()
        SPUtils.putString(Key.GOODS_VISIT_HISTORY, """{"1003":"1"}""")
        // single() requires exactly one AccountFragment to be attached at this point.
        val account = main.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single()
        // the server cannot be reached (nothing listens on port 1)
        HttpManager.BASE_URL = "https://127.0.0.1:1/en/"
        // Both base URLs are redirected, so no request reaches the server.
        HttpManager.BASE_APP_URL = "https://127.0.0.1:1/"
        // Moving to page 1 creates RecentHistoryFragment, whose first load now fails.
        account.requireView().findViewById<ViewPager>(R.id.vp_data).currentItem = 1
        val recent = waitFor { account.childFragmentManager.fragments.filterIsInstance<RecentHistoryFragment>().firstOrNull()?.view }!!
        main.findViewById<View>(R.id.rl_tickets).performClick()
        val tickets = next(main, TicketListActivity::class.java)
        MessageActivity.launch(main)
        val messages = next(main, MessageActivity::class.java)
        // All three screens must show their error views before the server is restored.
        val errors = listOf(recent, tickets.window.decorView, messages.window.decorView).map { errorView(it) }
        // Restores the base URLs; each tap after this retries one failed load.
        ShopServer.pointAppAtIt()
        errors.forEach { it.performClick() }
        // The recently viewed list, the ticket text and the message list appearing show that each
        // retry reached the server.
        SignIn.list(recent)!!
        assertTrue(waitFor { texts(tickets).contains("Where is my parcel?").takeIf { it } } == true)
        SignIn.list(messages.findViewById(R.id.fl_fragment))!!
    }

    @Test
    fun theOrderDotClearsOnOpeningOrdersAndTheLastOrderOpensForReview() {
        PlacedOrders.pointAppAtIt()
        PlacedOrders.signIn()
        val sn = PlacedOrders.place()
        // The order is paid as shipped and then confirmed, which makes it the last order offered
        // for review.
        PlacedOrders.pay(sn, shipped = true)
        HttpUtil.getBaseData(ConfirmOrderBody(sn, 1)).await()
        val main = main()
        main.findViewById<View>(R.id.home_navi_rb_account).performClick()
        // view_orders is the order dot, and it must be shown before the orders list opens.
        val dot = waitFor { main.findViewById<View>(R.id.view_orders)?.takeIf { it.isShown } }!!
        main.findViewById<View>(R.id.rl_orders).performClick()
        next(main, OrderListActivity::class.java)
        assertTrue(waitFor { (!dot.isShown).takeIf { it } } == true)
        // Opening the list hides the dot and resets the server's order status to 0.
        assertEquals(0, (SignIn.data(GetOrderStatusBody())["status"] as Number).toInt())
        // The review button on the account tab opens that order's detail, carrying its order_sn.
        waitFor { main.findViewById<View>(R.id.fb_review).takeIf { it.isShown } }!!.performClick()
        assertEquals(sn, next(main, OrderDetailActivity::class.java).intent.getStringExtra("order_sn"))
    }
}
