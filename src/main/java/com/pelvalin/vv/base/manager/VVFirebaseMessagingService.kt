/*
 * Receives push messages and token changes from Firebase Cloud Messaging. A message with a
 * non-empty notification title and body is rebuilt as a MessageBean from its data payload and
 * shown through NotificationUtil. A new token is registered with analytics, saved to preferences
 * and sent to the server.
 */
package com.pelvalin.vv.base.manager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.bean.DirectInfo
import com.pelvalin.vv.bean.Img
import com.pelvalin.vv.bean.MessageBean
import com.pelvalin.vv.bean.PushMessageBean
import com.pelvalin.vv.bean.body.FcmTokenBody
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.utils.FastJsonUtil
import com.pelvalin.vv.utils.NotificationUtil
import com.pelvalin.vv.utils.SPUtils

import java.util.ArrayList

class VVFirebaseMessagingService : FirebaseMessagingService() {
  override fun onMessageReceived(remoteMessage: RemoteMessage?) {
    // Data-only messages, which have no notification part, are dropped here.
    if (remoteMessage != null && remoteMessage.notification != null) {
      val title = remoteMessage.notification!!.title
      val body = remoteMessage.notification!!.body
      if (title != null && body != null && title.isNotEmpty() && body.isNotEmpty()) {
        val json = FastJsonUtil.toJson(remoteMessage.data)
        val vvMessage = JsonUtils.fromJson(json, PushMessageBean::class.java)
        // direct_info arrives as a JSON string inside the payload, so it is parsed a second time.
        val directInfo = JsonUtils.fromJson(vvMessage.direct_info, DirectInfo::class.java)
        val messageId = remoteMessage.messageId!!
        val pics = ArrayList<Img>()
        val createTime = System.currentTimeMillis()
        // No images are carried, and the time stamp is the moment the device received the message.
        val messageBean = MessageBean(messageId, body, directInfo, pics, 1, 1, 1, title, createTime)
        NotificationUtil.sendNotification(this@VVFirebaseMessagingService, messageBean)
      }
    }
  }

  override fun onNewToken(token: String?) {
    super.onNewToken(token)
    token?.let {
      Analytics.FBEVENT.registerToken(token)
      SPUtils.putString(Key.FCM_TOKEN, it)
      uploadFcmToken(it)
    }
  }

  private fun uploadFcmToken(token: String) {
    // Both the result and any error are ignored.
    HttpUtil.getData(FcmTokenBody(token = token))
        .subscribe({ }, { })
  }
}
