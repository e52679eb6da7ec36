/*
 * Exposes device details: a fixed type label, a device id read from the application instance, and
 * a GAID string. The GAID is kept in shared preferences, with an in-memory copy as a fallback.
 */
package com.pelvalin.vv.base.constant

import android.text.TextUtils
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.utils.SPUtils

/**
 * Description:设备信息
 */
object DeviceInfo {
    val DEVICE_TYPE = "Android"
    /**
     * Read once, the first time this object is accessed, so later changes on the application
     * instance are not seen.
     */
    val DEVICE_ID = VVApplication.instance.deviceId_2
    private var DEVICE_GAID_KEY = "DEVICE_GAID_KEY"
    private var deviceGaidDefault = ""
    var DEVICE_GAID: String
        get() {
            // the stored value wins; the in-memory default is used when nothing is stored
            val gaid = SPUtils.getString(DEVICE_GAID_KEY)
            return if (TextUtils.isEmpty(gaid)) deviceGaidDefault else gaid
        }
        set(value) {
            // Compares against the getter, so a value equal to the stored or cached one skips the
            // preference write.
            if (DEVICE_GAID == value) {
                return
            }
            SPUtils.putString(DEVICE_GAID_KEY, value)
            deviceGaidDefault = value
        }
}
