/*
 * A mutable holder of progress, bytes read and content length, each starting at zero.
 */
package com.pelvalin.vv.bean.event

class ProgressEvent(var progress: Int = 0, var read: Long = 0, var contentLen: Long = 0)
