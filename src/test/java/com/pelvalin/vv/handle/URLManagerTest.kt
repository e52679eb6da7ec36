package com.pelvalin.vv.handle

import com.pelvalin.base.framework.MApplication
import com.pelvalin.vv.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class URLManagerTest {
    @Before
    fun pointAtTheShop() {
        MApplication.redirect_url = "127.0.0.1:8888"
        URLManager.handleBaseAppUrl("https://127.0.0.1:8888/en/")
    }

    @After
    fun clearRedirect() {
        MApplication.redirect_url = ""
    }

    @Test
    fun relativeImagesResolveOnTheShopsHostAndAbsoluteOnesStay() {
        assertEquals("https://127.0.0.1:8888/goods/1001/black-1.jpg", URLManager.getImageUrl("goods/1001/black-1.jpg"))
        assertEquals("https://127.0.0.1:8888/s237/goods/1001/black-1.jpg", URLManager.getImageUrl("/goods/1001/black-1.jpg", "s237"))
        assertEquals("https://127.0.0.1:8888/banner/a.jpg", URLManager.getTicketImageUrl("banner/a.jpg"))
        val abs = "https://127.0.0.1:8888/s330/goods/1001/black-1.jpg"
        assertEquals(abs, URLManager.getImageUrl(abs, "s237"))
    }

    @Test
    fun pagesOfTheShopAreToldApartInAnyLanguage() {
        assertTrue(URLManager.isHomePage("https://127.0.0.1:8888/de/?currency=EUR"))
        assertFalse(URLManager.isHomePage("https://other.example/"))
        assertTrue(URLManager.isCart("https://127.0.0.1:8888/fr/cart.php"))
        AppUtils.setLoginStatus(false)
        assertTrue(URLManager.isNeedLogin("https://127.0.0.1:8888/en/account/orders.php"))
        assertFalse(URLManager.isNeedLogin("https://127.0.0.1:8888/en/about/faq.php"))
        AppUtils.setLoginStatus(true)
        assertFalse(URLManager.isNeedLogin("https://127.0.0.1:8888/en/account/orders.php"))
    }
}
