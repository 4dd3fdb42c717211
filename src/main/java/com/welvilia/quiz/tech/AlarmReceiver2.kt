/*
 * Posts the daily notification when its broadcast arrives, skipping it while the app's process is
 * foreground or visible. It follows the same flow as AlarmReceiver but with its own channel,
 * Channel_2, its own title and text resources, and the fromDailyNoti extra that MainActivity
 * receives when the notification is tapped.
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

class AlarmReceiver2 :BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            val appProcessInfo= ActivityManager.RunningAppProcessInfo()
            // Reads this process's importance; returning early keeps the daily notification from
            // showing while the user has the app on screen.
            ActivityManager.getMyMemoryState(appProcessInfo)
            if (appProcessInfo.importance ==   //is in foreground
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance
                ==      //is visible
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                return
            }
            val manager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from Android O; on older versions the notification is shown
            // without one, and the priority set below governs how it is presented.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel = NotificationChannel("Channel_2", "Channel 2", importance)
                notificationChannel.description="Channel No 2"
                notificationChannel.setShowBadge(true)
                manager.createNotificationChannel(notificationChannel)
            }

            val activityIntent = Intent(context, MainActivity::class.java)
            activityIntent.putExtra("fromDailyNoti",true)
            activityIntent.flags= Intent.FLAG_ACTIVITY_CLEAR_TASK
            val pendingIntent: PendingIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, "default2")
            builder.setAutoCancel(true)
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
            builder.setSmallIcon(R.mipmap.ic_launcher_round)
            builder.setContentTitle(context.getString(R.string.daily_notification_title))
            builder.setContentText(context.getString(R.string.daily_notification_content))
            builder.setWhen(System.currentTimeMillis())
            // Overrides the default2 id given to the builder so the notification lands on
            // Channel_2, created above.
            builder.setChannelId("Channel_2")
            builder.setNumber(1)
            builder.setContentIntent(pendingIntent)
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND)
            builder.setContentInfo("Info")
            val notification: Notification = builder.build()
            // Id 3 keeps this notification apart from AlarmReceiver's id 2; a later daily alarm
            // replaces its own earlier notification.
            manager.notify(3, notification)
        }
    }
}
