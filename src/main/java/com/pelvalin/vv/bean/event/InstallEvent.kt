/*
 * A plain mutable holder of a file path, empty by default, compared by identity.
 */
package com.pelvalin.vv.bean.event

class InstallEvent(var filePath: String = "")
