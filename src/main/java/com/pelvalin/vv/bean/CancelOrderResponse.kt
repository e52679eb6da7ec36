package com.pelvalin.vv.bean

/**
 * Reply to cancel and back-in-stock requests; no field of it is read.
 */
class CancelOrderResponse
