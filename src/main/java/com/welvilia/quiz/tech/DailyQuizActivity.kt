/*
 * Shows a calendar marked by today and badge decorators, and starts QuizActivity as game 0 for
 * whichever date the user picks. ResultActivity uses that same id to treat a round as daily.
 * onResume redraws the decorators, so badges from a round just played show on return.
 */
package com.welvilia.quiz.tech

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.quiz.ui.Badge1Decorator
import app.quiz.ui.Badge2Decorator
import app.quiz.ui.Badge3Decorator
import app.quiz.ui.TodayCalendarDecorator
import app.quiz.ui.TodayDecorator
import com.welvilia.quiz.tech.databinding.ActivityDailyQuizBinding

class DailyQuizActivity : AppCompatActivity() {
    lateinit var binding: ActivityDailyQuizBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDailyQuizBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.dailytitletext.typeface = Typeface.createFromAsset(applicationContext.assets, "font/rubik.otf")
        binding.calendarView.addDecorators(
            TodayDecorator(this), TodayCalendarDecorator(this),
            Badge1Decorator(this), Badge2Decorator(this), Badge3Decorator(this)
        )
        // Every date selection opens a round; the widget and selected-flag arguments are ignored.
        binding.calendarView.setOnDateChangedListener { _, date, _ ->
            startActivity(Intent(this, QuizActivity::class.java).apply {
                // Game 0 tells ResultActivity to store the scores under the monthly keys, not per
                // level.
                putExtra("gameID", 0)
                putExtra("day", date.day)
                // CalendarDay's month is 0-based, QuizActivity reads a 1-based one.
                putExtra("month", date.month + 1)
                putExtra("year", date.year)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // A daily round finished meanwhile changes the badges
        binding.calendarView.invalidateDecorators()
    }
}
