/*
 * Sends analytics events through Firebase and mirrors checkout and purchase events to the FaceBook
 * helper. init must run first: it registers an EventData callback that stamps device id, device
 * type and a day-based lifetime onto bundles finished with done(), and it assigns the shared
 * TrackEvent. The companion push then hands each event to that TrackEvent. For BEGIN_CHECKOUT and
 * EVENT_PURCHASE it also rebuilds currency, value and item count into a Facebook parameter bundle.
 */
package com.pelvalin.vv.google

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import com.google.common.primitives.Doubles
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelvalin.vv.base.constant.DeviceInfo
import com.pelvalin.vv.google.EventData.Companion.eventType
import com.pelvalin.vv.google.EventData.Companion.param
import com.pelvalin.vv.google.facebook.FaceBook
import com.pelvalin.vv.utils.SPUtils
import java.util.Date

/**
 * 接收事件时Firebase通用方法
 */
class Analytics private constructor() {


    var mFirebaseAnalytics: FirebaseAnalytics? = null


    fun init(context: Context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The callback and Event are set only when getInstance returns non-null; otherwise Event
        // stays uninitialized and push throws UninitializedPropertyAccessException.
        mFirebaseAnalytics?.let { data ->
            EventData.globalCallback.add(object : EventData.BeforeDone {
                override fun prepare(bundle: Bundle) {
                    // Runs before lifeTime is read, so the bundle carries the count already
                    // advanced for today.
                    calcLifeTime()
                    bundle.putString(EventData.param.DEVICE_ID, DeviceInfo.DEVICE_ID)
                    bundle.putString(EventData.param.DEVICE_TYPE, DeviceInfo.DEVICE_TYPE)
                    bundle.putString(EventData.param.LIFE_TIME, lifeTime)
                }
            })
            Event = TrackEvent(data)
        }
    }

    val lifeTime: String
        get() {
            var data = SPUtils.getString(EventData.param.LIFE_TIME)
            return if (TextUtils.isEmpty(data)) "1"
            else return data
        }

    /**
     * 计算生命周期
     */
    private fun calcLifeTime() {
        var lifeValue = SPUtils.getString(EventData.param.LIFE_TIME)
        var now: Long = (Date().getTime() / 1000)
        if (TextUtils.isEmpty(lifeValue)) {
            SPUtils.putString(EventData.param.LIFE_TIME, "1")
            SPUtils.putLong(EventData.param.LIFE_TIME + "_date", now)
        } else {
            var last = SPUtils.getLong(EventData.param.LIFE_TIME + "_date")
            // Counts whole days since the stored date. With a stored value of "3" and a date 2.5
            // days ago, this gives 2, so "5" is saved and the date resets to now, which drops the
            // extra half day. Under one day, nothing changes.
            var rs = now - last
            val Day: Long = 24 * 60 * 60
            if (rs >= Day) {
                var lifeInt: Int = (rs / Day).toInt() + lifeValue.toInt()

                var lifeString: String = lifeInt.toString()
                SPUtils.putString(EventData.param.LIFE_TIME, lifeString)
                SPUtils.putLong(EventData.param.LIFE_TIME + "_date", now)
            }

        }
    }


    companion object {
        lateinit var Event: TrackEvent
        /**
         * JvmName stops this getter, the Event getter and getEvent() from all becoming getEvent on
         * the JVM.
         */
        val event: TrackEvent @JvmName("event") get() = Event
        @JvmName("eventOf") fun getEvent() = Event


        var instance = Analytics()

        val FBEVENT: FaceBook = FaceBook()
        fun push(eventName: String, block: (() -> Bundle?)? = null) {
            Event.push(eventName, block)
            val fbEvent = arrayOf(eventType.BEGIN_CHECKOUT, eventType.EVENT_PURCHASE)
            if (fbEvent.contains(eventName)) {

                // block is invoked here apart from Event.push, so it should return an equivalent
                // bundle on each call. A null block gives an empty bundle, which yields currency
                // USD and value 0.0.
                val bundle = block?.invoke() ?: Bundle()
                val currency: String = bundle.getString("currency") ?: "USD"
                // get().toString() accepts the Int or Double that EventData.put stores for numeric
                // strings, so 19.99 round-trips to 19.99. Missing or non-numeric values end as
                // 0.0.
                val value: String = bundle.get(param.VALUE)?.toString() ?: ""
                val valuePrice: Double = Doubles.tryParse(value) ?: 0.0
                var params = Bundle()
                params.putString(param.FB_CURRENCY, currency)

                // getParcelableArrayList gives null when ITEMS is missing, and FB_NUM_ITEMS is
                // then left out.
                var itemsArr: List<Parcelable>? = bundle.getParcelableArrayList<Parcelable>(param.ITEMS)

                if (itemsArr != null) {
                    params.putInt(param.FB_NUM_ITEMS, itemsArr.size)
                }

                if (eventName == eventType.BEGIN_CHECKOUT) {
                    // 处理fb
                    params.putInt(param.FB_PAY_INFO_AVAILABEL, 1)
                    params.putDouble(param.FB_VALUE_TO_SUM, valuePrice)
                    FBEVENT.push(eventType.FB_INIT_CHECKOUT, { params })
                }
                if (eventName == eventType.EVENT_PURCHASE) {
                    FBEVENT.purchase(valuePrice, currency, params)
                }
            }
        }
    }
}
