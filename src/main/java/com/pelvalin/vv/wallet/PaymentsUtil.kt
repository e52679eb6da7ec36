/*
 * Builds Google Pay request JSON and a payments client. Both requests start from baseRequest's
 * version fields. The readiness request lists the plain card method. The payment data request adds
 * the gateway tokenization block and the transaction's final price and currency. The client is
 * created for the test environment.
 */
package com.pelvalin.vv.wallet

import android.app.Activity
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

/** Google Pay requests (API 2.0): cards tokenized for the checkout.com gateway. */
object PaymentsUtil {

    private fun baseRequest() = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    /**
     * Accepts both auth methods for the five listed card networks; the readiness check and the
     * payment request share this list.
     */
    private fun baseCardPaymentMethod() = JSONObject()
            .put("type", "CARD")
            .put("parameters", JSONObject()
                    .put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS")))
                    .put("allowedCardNetworks", JSONArray(listOf("AMEX", "DISCOVER", "JCB", "MASTERCARD", "VISA"))))

    /**
     * Tokenization is added on a fresh copy from baseCardPaymentMethod, so the readiness request
     * stays without it.
     */
    private fun cardPaymentMethod() = baseCardPaymentMethod()
            .put("tokenizationSpecification", JSONObject()
                    .put("type", "PAYMENT_GATEWAY")
                    .put("parameters", JSONObject()
                            .put("gateway", "checkoutltd")
                            .put("gatewayMerchantId", "YOUR_CHECKOUT_PUBLIC_KEY")))

    /**
     * WalletConstants.ENVIRONMENT_TEST selects Google Pay's test environment for this client.
     */
    fun createPaymentsClient(activity: Activity): PaymentsClient = Wallet.getPaymentsClient(activity,
            Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build())

    /**
     * Only the card method without tokenization is needed to ask whether the user can pay.
     */
    fun getIsReadyToPayRequest(): JSONObject =
            baseRequest().put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod()))

    /** A final price as a decimal string, e.g. "12.34", in the currency's ISO code. */
    fun getPaymentDataRequest(price: String, currency: String): JSONObject = baseRequest()
            .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod()))
            .put("transactionInfo", JSONObject()
                    .put("totalPrice", price)
                    .put("totalPriceStatus", "FINAL")
                    .put("currencyCode", currency))

    /** Micros to a price with two decimals: 12340000 gives "12.34". */
    fun microsToString(micros: Long): String =
            BigDecimal(micros).divide(BigDecimal(1000000)).setScale(2, RoundingMode.HALF_EVEN).toString()
}
