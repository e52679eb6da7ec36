package com.pelvalin.vv.google.facebook

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.pelvalin.vv.VVApplication
import java.math.BigDecimal
import java.util.Currency

/**
 * Facebook app events, logged through the application's AppEventsLogger.
 */
class FaceBook {
    private val logger: AppEventsLogger by lazy { AppEventsLogger.newLogger(VVApplication.getInstance()) }

    fun push(eventName: String, block: () -> Bundle) {
        logger.logEvent(eventName, block())
    }

    /**
     * currency is an ISO 4217 code such as "USD".
     */
    fun purchase(value: Double, currency: String, params: Bundle) {
        logger.logPurchase(BigDecimal.valueOf(value), Currency.getInstance(currency), params)
    }

    fun registerToken(token: String) {
        AppEventsLogger.setPushNotificationsRegistrationId(token)
    }
}
