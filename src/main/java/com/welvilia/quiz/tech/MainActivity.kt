/*
 * Home screen: sets up the ads SDK and analytics, then shows one fact from facts.json chosen by
 * the day of the year. It wires the play, settings and about buttons to their screens and books
 * two daily reminder broadcasts. Each onCreate books both alarms again. AlarmManager cancels an
 * earlier alarm for an equal PendingIntent, so rebooking replaces an alarm rather than adding a
 * second one.
 */
package com.welvilia.quiz.tech

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.quiz.ui.FactClickListener
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.welvilia.quiz.tech.databinding.ActivityMainBinding
import java.util.Calendar

class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ads SDK is set up before any screen sets the app volume.
        MobileAds.initialize(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val typeface = Typeface.createFromAsset(applicationContext.assets, "font/rubik.otf")
        binding.facttitle.typeface = typeface
        binding.facttext.typeface = typeface

        // The fact of the day is picked by the day of the year
        val json = assets.open("jsondata/facts.json").bufferedReader().use { it.readText() }
        val facts = Gson().fromJson(json, Array<FactOfTheDay>::class.java)
        // DAY_OF_YEAR starts at 1. With 10 facts, day 1 picks index 1 and day 10 wraps to index 0.
        // An empty array makes the modulo throw ArithmeticException.
        val fact = facts[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % facts.size]
        binding.facttext.text = fact.fact
        binding.factcard.setOnClickListener(FactClickListener(this, fact))

        binding.playbtn.setOnClickListener { startActivity(Intent(this, CategoryActivity::class.java)) }
        binding.settingsbtn.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        binding.aboutbtn.setOnClickListener { startActivity(Intent(this, AboutActivity::class.java)) }

        // The alarms fire at 10:00 and 18:00 local time, each with its own receiver and request
        // code.
        scheduleReminder(AlarmReceiver::class.java, 0, 10)
        scheduleReminder(AlarmReceiver2::class.java, 1, 18)
    }

    // Fires the receiver every day at the given hour, from the next time that hour comes.
    private fun scheduleReminder(receiver: Class<*>, requestCode: Int, hour: Int) {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        // An hour already past today moves the first firing to tomorrow. Booked at 19:30, the
        // 18:00 alarm first fires the next day; booked at 9:00, the 10:00 alarm fires the same
        // day.
        if (calendar.timeInMillis < System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1)
        val pendingIntent = PendingIntent.getBroadcast(
            this, requestCode, Intent(this, receiver), PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent
        )
    }
}
