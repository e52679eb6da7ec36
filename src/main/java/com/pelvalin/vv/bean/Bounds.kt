/*
 * An empty class Bounds that holds no fields or behavior.
 */
package com.pelvalin.vv.bean

class Bounds
