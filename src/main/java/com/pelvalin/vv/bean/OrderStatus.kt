/*
 * Wraps a single integer order status in a data class.
 */
package com.pelvalin.vv.bean

data class OrderStatus(
        val status: Int)
