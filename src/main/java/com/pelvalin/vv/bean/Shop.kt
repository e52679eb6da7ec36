/*
 * An empty class Shop that holds no fields or behavior.
 */
package com.pelvalin.vv.bean

class Shop
