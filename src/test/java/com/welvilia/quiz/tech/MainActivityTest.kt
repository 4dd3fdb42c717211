package com.welvilia.quiz.tech

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.widget.TextView
import app.quiz.ui.FactSheet
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun factOpensItsSheetAndIsLogged() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fact = activity.binding.facttext.text.toString()
        FirebaseAnalytics.getInstance(activity).events.clear()

        activity.binding.factcard.performClick()
        // Runs the pending fragment transaction so the sheet exists and has a view.
        shadowOf(Looper.getMainLooper()).idle()

        // The cast throws if no fragment holds that tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag("FOTDBottomSheet") as FactSheet
        assertEquals(fact, sheet.requireView().findViewById<TextView>(R.id.fotdfact).text.toString())
        assertEquals(listOf("fotd_viewed"), FirebaseAnalytics.getInstance(activity).events.map { it.first })
    }

    @Test
    fun buttonsOpenTheirScreensAndRemindersAreSet() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val opened = listOf(activity.binding.playbtn, activity.binding.settingsbtn, activity.binding.aboutbtn).map {
            it.performClick()
            // Each click starts one activity; nextStartedActivity removes that intent from the
            // shadow's queue, so the next click's intent is read next.
            shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(CategoryActivity::class.java.name, SettingsActivity::class.java.name, AboutActivity::class.java.name), opened)

        // The alarms scheduled during setup, read through Robolectric's AlarmManager shadow.
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Each alarm's pending intent names a receiver. Compared as sets, order and repeats are
        // ignored, but both receivers must appear.
        assertEquals(
            setOf(AlarmReceiver::class.java.name, AlarmReceiver2::class.java.name),
            alarms.map { shadowOf(it.operation).savedIntent.component!!.className }.toSet()
        )
        // Every alarm repeats once a day.
        assertEquals(setOf(AlarmManager.INTERVAL_DAY), alarms.map { it.interval }.toSet())
    }

    @Test
    fun remindersPostOnlyInTheBackground() {
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // The receivers post nothing while the process list reports the app in the foreground.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        AlarmReceiver().onReceive(context, Intent())
        AlarmReceiver2().onReceive(context, Intent())
        assertEquals(0, notifications.allNotifications.size)

        // At cached importance both receivers post.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)
        AlarmReceiver().onReceive(context, Intent())
        AlarmReceiver2().onReceive(context, Intent())
        // Notifications 2 and 3, each on its own channel, and each opening MainActivity.
        for ((id, channel) in listOf(2 to "Channel_1", 3 to "Channel_2")) {
            val notification = notifications.getNotification(id)
            assertEquals(channel, notification.channelId)
            assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        }
        // No notification is posted under id 1.
        assertNull(notifications.getNotification(1))
    }

    private fun setImportance(importance: Int) {
        // A process entry for this app's package and pid, which the ActivityManager shadow then
        // returns as the only running process.
        val info = ActivityManager.RunningAppProcessInfo(context.packageName, Process.myPid(), null)
        info.importance = importance
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(info))
    }
}
