/*
 * Holds app-wide values: a mutable counter and two mutable lists of three-letter currency codes.
 */
package com.pelvalin.vv.base.constant

object Constant {
    /**
     * A plain var on a singleton that starts at zero, so any code can read or change it.
     */
    var versionClickNum = 0

    val currency: ArrayList<String> = arrayListOf<String>(
            "USD",
            "EUR",
            "GBP",
            "MXN",
            "BRL",
            "CHF",
            "SEK",
            "NOK",
            "DKK",
            "CZK",
            "RUB",
            "AUD",
            "ZAR",
            "CAD",
            "PLN",
            "NZD",
            "CLP",
            "INR",
            "SGD",
            "JPY",
            "AED",
            "RON",
            "HUF",
            "TRY",
            "UAH"
    )

    /**
     * Holds the first eleven entries of currency, in the same order.
     */
    val country: ArrayList<String> = arrayListOf<String>(
            "USD",
            "EUR",
            "GBP",
            "MXN",
            "BRL",
            "CHF",
            "SEK",
            "NOK",
            "DKK",
            "CZK",
            "RUB"
    )
}
