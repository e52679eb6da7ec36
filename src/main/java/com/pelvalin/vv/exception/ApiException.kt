package com.pelvalin.vv.exception

/** A failed request: the server's result code (or BaseResponse.RESPONSE_ERROR) and its message. */
class ApiException(val code: Int, val msg: String) : Exception(msg)
