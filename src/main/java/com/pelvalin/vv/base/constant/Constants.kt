package com.pelvalin.vv.base.constant

object Constants {
    /** posted as a MessageEvent when a social sign-in does not finish */
    const val LOGIN_FAILED_MESSAGE = "login_failed_message"
}
