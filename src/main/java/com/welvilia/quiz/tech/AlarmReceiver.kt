/*
 * Posts a reminder notification when its broadcast arrives, but only while the app's process is
 * neither foreground nor visible. On Android O and later it first registers the high-importance
 * channel the notification is posted to. Tapping the notification opens MainActivity with the
 * fromNoti extra set.
 */
package com.welvilia.quiz.tech

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            val appProcessInfo= ActivityManager.RunningAppProcessInfo()
            // Fills appProcessInfo with this process's current importance; the check below returns
            // early so no notification appears while the user is already in the app.
            ActivityManager.getMyMemoryState(appProcessInfo)
            if (appProcessInfo.importance ==   //is in foreground
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance
                ==      //is visible
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                return
            }
            val manager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel = NotificationChannel("Channel_1", "Channel 1", importance)
                notificationChannel.description="Channel No 1"
                notificationChannel.setShowBadge(true)
                // Creating a channel whose id already exists updates its name and description
                // instead of adding a second channel, so this can run on every alarm.
                manager.createNotificationChannel(notificationChannel)
            }

            val activityIntent = Intent(context, MainActivity::class.java)
            activityIntent.putExtra("fromNoti",true)
            activityIntent.flags= Intent.FLAG_ACTIVITY_CLEAR_TASK
            val pendingIntent: PendingIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, "default")
            builder.setAutoCancel(true)
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
            builder.setSmallIcon(R.mipmap.ic_launcher_round)
            builder.setContentTitle(context.getString(R.string.app_name))
            builder.setContentText(context.getString(R.string.notification_content))
            builder.setWhen(System.currentTimeMillis())
            // Replaces the channel id passed to the builder's constructor, so the notification
            // goes to Channel_1, the channel created above.
            builder.setChannelId("Channel_1")
            builder.setNumber(1)
            builder.setContentIntent(pendingIntent)
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND)
            builder.setContentInfo("Info")
            val notification: Notification = builder.build()
            // Id 2 differs from the 3 used by AlarmReceiver2, so the two notifications stay side
            // by side, while a repeat of this alarm replaces its own earlier notification.
            manager.notify(2, notification)
        }
    }
}
