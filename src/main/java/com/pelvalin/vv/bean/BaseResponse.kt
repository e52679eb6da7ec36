package com.pelvalin.vv.bean

/**
 * The server's envelope {code, msg, data}; code 0 is success, the other codes are the shop's
 * result codes (the stand-in server in stubs/ sends the same values).
 */
open class BaseResponse<T> {
    var code: Int = RESPONSE_ERROR
    var msg: String = ""
    var data: T? = null

    fun isSuccess() = code == RESPONSE_SUCCESS

    companion object {
        const val RESPONSE_SUCCESS = 0
        /** client side only: offline or a cache miss */
        const val RESPONSE_ERROR = -1
        const val RESPONSE_NEED_LOGIN = 1001
        const val RESPONSE_HAS_LOGIN = 1002
        const val RESPONSE_NEED_BIND_EMAIL = 1003
        const val RESPONSE_CART_IS_EMPTY = 2001
        const val RESPONSE_NEED_CLEAR_CART = 2002
        const val RESPONSE_OUT_OF_STOCK = 2003
        const val RESPONSE_COMMIT_ORDER_CART_IS_EMPTY = 2004
        const val RESPONSE_ORDER_IS_PAYED = 2005
    }
}
