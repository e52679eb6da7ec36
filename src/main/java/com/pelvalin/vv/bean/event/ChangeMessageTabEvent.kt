/*
 * Immutable value holding one Int tab position, compared by value as a data class.
 */
package com.pelvalin.vv.bean.event

data class ChangeMessageTabEvent(val position: Int)
