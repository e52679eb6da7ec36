/*
 * Supplies Tag Manager custom variable values. A lookup on the "name" setting picks the device id,
 * the device type or the analytics lifetime, and a "value" setting, when present, replaces that
 * result.
 */
package com.pelvalin.vv.google.tagmanager

import androidx.annotation.Keep
import com.google.android.gms.tagmanager.CustomVariableProvider
import com.pelvalin.vv.base.constant.DeviceInfo
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData

@Keep
class CustomVariables : CustomVariableProvider {
    override fun getValue(settings: MutableMap<String, Any?>?): String {
        // Stays an empty string when settings is null, when neither key yields anything, or when
        // the name matches none of the three params.
        var value = ""
        if (settings != null) {
            if (settings.containsKey("name")) {
                val name = settings["name"]
                if (name != null) {
                    val ttName = name.toString()
                    when (ttName) {
                        EventData.param.DEVICE_ID -> value = DeviceInfo.DEVICE_ID
                        EventData.param.DEVICE_TYPE -> value = DeviceInfo.DEVICE_TYPE
                        EventData.param.LIFE_TIME -> value = Analytics.instance.lifeTime
                    }
                }
            }
        }
        // Runs after the name lookup, so a non-null "value" wins: {name=DEVICE_ID, value="x"}
        // returns "x", not the device id.
        if (settings != null) {
            if (settings.containsKey("value")) {
                val v = settings["value"]
                if (v != null)
                    value = v.toString()
            }
        }
        return value
    }
}
