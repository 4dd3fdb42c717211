/*
 * Checks the daily quiz from both ends. Stored per-day right-answer counts choose which of three
 * calendar badges marks a day. A day picked on the calendar starts a ten-question round whose
 * result is stored back under that day. The second test follows one intent chain,
 * DailyQuizActivity to QuizActivity to ResultActivity, building each screen with Robolectric from
 * the intent the previous one started. Expected questions are looked up, through gameQuestion, in
 * the same asset JSON files the app reads.
 */
package com.welvilia.quiz.tech

import android.content.Context
import android.widget.TextView
import app.quiz.ui.Badge1Decorator
import app.quiz.ui.Badge2Decorator
import app.quiz.ui.Badge3Decorator
import com.google.gson.Gson
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A phone-sized screen for every test here, the same one QuizActivityTest uses for the options
 * that playRound taps.
 */
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class DailyQuizActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The monthly preferences file, named by the same string resource the app uses; the badges
     * read it and the result screen writes it.
     */
    private val monthly = context.getSharedPreferences(context.getString(R.string.monthly_pref_file), Context.MODE_PRIVATE)

    @Test
    fun badgesFollowTheDaysCorrectCount() {
        // Keys hold the year, the 0-based month and the day, as CalendarDay gives them
        monthly.edit().putInt("monthly_day_question_count_2021_2_5", 7)
            .putInt("monthly_day_question_count_2021_2_6", 9).putInt("monthly_day_question_count_2021_2_7", 10).apply()
        // Days 4 to 7 of the month; day 4 has no stored count.
        val days = (4..7).map { CalendarDay.from(2021, 2, it) }
        // Rows are Badge1, Badge2 and Badge3, and columns are days 4 to 7. Seven right answers get
        // only Badge1, 9 get only Badge2, 10 get only Badge3, and a day with no count gets none.
        assertEquals(
            listOf(listOf(false, true, false, false), listOf(false, false, true, false), listOf(false, false, false, true)),
            listOf(Badge1Decorator(context), Badge2Decorator(context), Badge3Decorator(context)).map { badge -> days.map { badge.shouldDecorate(it) } }
        )
    }

    @Test
    fun pickedDayStartsItsRoundAndEarnsItsBadge() {
        val calendar = Robolectric.buildActivity(DailyQuizActivity::class.java).setup().get()
        // onDateClicked is not public, so it is reached by reflection and called as if the day
        // were chosen and selected.
        val pick = MaterialCalendarView::class.java.getDeclaredMethod("onDateClicked", CalendarDay::class.java, Boolean::class.java)
        pick.isAccessible = true
        pick.invoke(calendar.binding.calendarView, CalendarDay.from(2021, 0, 5), true)
        val intent = shadowOf(calendar).nextStartedActivity
        // The month extra is 1 for CalendarDay's 0-based January, and gameID is 0; a -1 would show
        // a missing extra.
        assertEquals(listOf(0, 5, 1, 2021), listOf("gameID", "day", "month", "year").map { intent.getIntExtra(it, -1) })

        val quiz = Robolectric.buildActivity(QuizActivity::class.java, intent).setup().get()
        assertEquals("January 5, 2021", quiz.findViewById<TextView>(R.id.quiztitle).text)
        val json = context.assets.open("jsondata/dailyQuiz/daily2021.json").bufferedReader().use { it.readText() }
        // single fails the test unless the asset has exactly one entry for day 5.
        val day = Gson().fromJson(json, Array<DailyQuizData>::class.java).single { it.day == 5 }
        // The day's questions, in whatever order the round shuffled them
        assertTrue(quiz.findViewById<TextView>(R.id.questiontext).text.toString() in day.questions.map { gameQuestion(it) })
        // Ten right answers, since playRound's wrongAt defaults to empty.
        playRound(quiz)

        // Setting up the result screen from the intent the quiz started is what stores the counts
        // checked below.
        Robolectric.buildActivity(ResultActivity::class.java, shadowOf(quiz).nextStartedActivity).setup()
        // Stored keys keep the 0-based month, so January is 0.
        assertEquals(10, monthly.getInt("monthly_day_question_count_2021_0_5", 0))
        assertEquals(10, monthly.getInt("monthly_question_count_2021_0", 0))
        // Ten right answers, like day 7 in the first test, earn Badge3.
        assertTrue(Badge3Decorator(context).shouldDecorate(CalendarDay.from(2021, 0, 5)))
    }

    private fun gameQuestion(q: DailyQuestion): String {
        val json = context.assets.open("jsondata/game${q.game}.json").bufferedReader().use { it.readText() }
        // Finds the level by id in that game's file, then indexes its questions by the question
        // number; single throws if the level id is missing or repeated.
        return Gson().fromJson(json, Array<Level>::class.java).single { it.levelId == q.level }.questions[q.question].question
    }
}
