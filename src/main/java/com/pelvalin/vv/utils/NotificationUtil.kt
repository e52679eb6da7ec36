/*
 * Posts a system notification for a pushed message. The notification shows the message title and
 * full expandable text, and tapping it opens the main activity through the intent built from the
 * message. The channel is registered before each post, so the channel exists on Android O and
 * later. Random ids keep separate messages from replacing one another.
 */
package com.pelvalin.vv.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.MessageBean
import java.util.Random

class NotificationUtil {
    companion object {
        private var CHANNEL_NORMAL = "vv_channel_normal"
        fun sendNotification(context: Context, messageBean: MessageBean) {
            val intent = MainActivity.launchPush(context, messageBean)
            // The random request code keeps this PendingIntent from matching an earlier one, so
            // each notification carries its own message; FLAG_ONE_SHOT lets it fire only once.
            val pendingIntent = PendingIntent.getActivity(context, Random().nextInt(), intent, PendingIntent.FLAG_ONE_SHOT)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            createNotificationChannel(context, notificationManager)
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_NORMAL)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.drawable.ic_notification)  //a resource for your custom small icon
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                    .setContentText(messageBean.content) //the "content" displayed in the notification
                    .setContentTitle(messageBean.title) //the title displayed in the notification
                    .setAutoCancel(true)   //dismisses the notification on click
                    .setSound(soundUri)  //sound to play
                    .setContentIntent(pendingIntent)
                    .setStyle(NotificationCompat.BigTextStyle()
                            .bigText(messageBean.content))

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // The accent color is set only from Lollipop on.
                notificationBuilder.color = context.resources.getColor(R.color.icon_backgraound_color)
            }

            // Each notify call draws a fresh random id, so a new message adds a notification
            // instead of updating the last one.
            notificationManager.notify(Random().nextInt(), notificationBuilder.build())
        }

        private fun createNotificationChannel(context: Context,
                                              mNotificationManager: NotificationManager) {
            // Channels exist only from Android O on; below that the builder's priority and sound
            // settings apply instead.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannels = ArrayList<NotificationChannel>()
                // The channel is named after the app and uses high importance, which lets
                // notifications show as heads-up.
                notificationChannels.add(NotificationChannel(CHANNEL_NORMAL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH))
                mNotificationManager.createNotificationChannels(notificationChannels)
            }
        }
    }
}
