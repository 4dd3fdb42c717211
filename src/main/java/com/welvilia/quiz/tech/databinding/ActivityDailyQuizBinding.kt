/*
 * Holds typed handles to activity_daily_quiz's title and its MaterialCalendarView, found once at
 * construction. The root is inflated without a parent, so setContentView attaches it.
 */
package com.welvilia.quiz.tech.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.welvilia.quiz.tech.R

/**
 * View binding of activity_daily_quiz.
 */
class ActivityDailyQuizBinding private constructor(val root: LinearLayout) {
    val dailytitletext: TextView = root.findViewById(R.id.dailytitletext)
    val calendarView: MaterialCalendarView = root.findViewById(R.id.calendarView)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityDailyQuizBinding(inflater.inflate(R.layout.activity_daily_quiz, null, false) as LinearLayout)
    }
}
