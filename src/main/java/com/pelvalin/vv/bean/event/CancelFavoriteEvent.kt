/*
 * A data class that carries a product_id, so two events with equal ids are equal.
 */
package com.pelvalin.vv.bean.event

data class CancelFavoriteEvent(val product_id: String)
