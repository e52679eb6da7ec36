/*
 * Fetches the Google advertising ID on a new thread and stores it in DeviceInfo.DEVICE_GAID; any
 * exception is swallowed, leaving the stored value unchanged.
 */
package com.pelvalin.vv.expansion

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.DeviceInfo

fun VVApplication.initGaid() {
    // getAdvertisingIdInfo blocks and must not run on the main thread.
    Thread(Runnable {
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
            DeviceInfo.DEVICE_GAID = info.id
        } catch (e: Exception) {
        }
    }).start()
}
