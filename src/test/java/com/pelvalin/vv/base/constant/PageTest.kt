/*
 * Checks under Robolectric that Page.HOME gives MApplication.redirect_url when it is set and falls
 * back to AppConfig.webURL when it is empty. redirect_url is static state shared with other tests,
 * so the @After hook empties it again even after a failed assertion.
 */
package com.pelvalin.vv.base.constant

import com.pelvalin.base.framework.MApplication
import com.pelvalin.vv.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageTest {
    @After
    fun clearRedirect() {
        MApplication.redirect_url = ""
    }

    @Test
    fun redirectHostWinsAndAssigningItKeepsTheDefault() {
        MApplication.redirect_url = ""
        assertEquals(AppConfig.webURL, Page.HOME)

        MApplication.redirect_url = "127.0.0.1:8888"
        assertEquals("127.0.0.1:8888", Page.HOME)

        // the value HOME already returns is not stored: the default stays once the redirect is gone
        Page.HOME = "127.0.0.1:8888"
        MApplication.redirect_url = ""
        assertEquals(AppConfig.webURL, Page.HOME)
    }
}
