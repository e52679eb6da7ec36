/*
 * Turns a Tag Manager custom-tag call into an analytics event. The event name comes from the
 * settings map, and every other non-null setting is copied as a string parameter; both are then
 * handed to Analytics.FBEVENT.
 */
package com.pelvalin.vv.google.facebook

import androidx.annotation.Keep
import com.google.android.gms.tagmanager.CustomTagProvider
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData

@Keep
class FaceBookTag : CustomTagProvider {
    override fun execute(settings: MutableMap<String, Any?>?) {
        if (settings != null) {
            if (settings.containsKey(EventData.eventType.FB_TAG_EVENT_NAME)) {
                val eventName = settings[EventData.eventType.FB_TAG_EVENT_NAME]
                if (eventName != null) {
                    val data = EventData()
                    val name = eventName.toString()
                    for (entry in settings.entries) {
                        // The name key is skipped so it is not sent again as a parameter, and null
                        // values are dropped instead of being turned into strings.
                        if (EventData.eventType.FB_TAG_EVENT_NAME != entry.key) {
                            if (entry.value != null) {
                                data.put(entry.key, entry.value.toString())
                            }
                        }
                    }
                    Analytics.FBEVENT.push(name) { data.done() }
                }
            }
        }
    }
}
