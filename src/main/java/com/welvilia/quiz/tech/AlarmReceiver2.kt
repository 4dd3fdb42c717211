package com.welvilia.quiz.tech

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color

import b.i.b.i_2

class AlarmReceiver2 :BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            val appProcessInfo= ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(appProcessInfo)
            // getMyMemoryState reports this process's importance. The daily reminder is skipped
            // while the app is in the foreground or visible.
            if (appProcessInfo.importance ==   //is in foreground
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance
                ==      //is visible
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                return
            }
            val manager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from API 26. Re-creating "Channel_2" on every alarm keeps any
            // user changes to it.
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
            // This shares one PendingIntent with AlarmReceiver (same target, request code 0).
            // FLAG_UPDATE_CURRENT makes "fromDailyNoti" replace that PendingIntent's extras,
            // including "fromNoti".
            val pendingIntent: PendingIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            val b: i_2 = i_2(context, "default2")
            b.c(true)
            b.f(Color.WHITE)
            b.p.icon = R.mipmap.ic_launcher_round
            b.e(context.getString(R.string.daily_notification_title))
            b.d(context.getString(R.string.daily_notification_content))
            b.p.`when` = System.currentTimeMillis()
            b.n = "Channel_2"
            b.h = 1
            b.f = pendingIntent
            b.i = 2
            b.f(4)
            b.f(1)
            b.g = i_2.b("Info")
            val notification: Notification = b.a()
            // ID 3 differs from AlarmReceiver's 2, so both notifications can show at once. Repeats
            // of this one replace each other.
            manager.notify(3, notification)
        }
    }
}
