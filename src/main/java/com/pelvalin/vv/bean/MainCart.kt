/*
 * An empty class MainCart that holds no fields or behavior.
 */
package com.pelvalin.vv.bean

class MainCart
