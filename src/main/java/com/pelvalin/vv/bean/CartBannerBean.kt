/*
 * An empty class CartBannerBean that holds no fields or behavior.
 */
package com.pelvalin.vv.bean

class CartBannerBean
