package com.pelvalin.vv.common.twitter

/**
 * Holds the callback that RTwitterAuthActivity reports to: 1 when authorized, 0 when not.
 */
class RTwitterAuthHelper private constructor() {
    var authCallback: (authResult: Int) -> Unit = {}

    companion object {
        private val instance = RTwitterAuthHelper()

        fun getInstance() = instance
    }
}
