/*
 * An empty class Nav that holds no fields or behavior.
 */
package com.pelvalin.vv.bean

class Nav
