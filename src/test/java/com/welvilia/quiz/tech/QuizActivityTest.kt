/*
 * Plays whole rounds through QuizActivity and checks what ResultActivity then shows and stores.
 * The top-level helpers are shared with the other test files. idle advances Robolectric's
 * main-looper clock, and rightOptions maps each question text to its right option from the game
 * assets. playRound answers ten questions through answer, which finds the right or a wrong option
 * by its text. Points depend on how long an answer takes, and auto mode moves on after delays, so
 * each test advances the clock by set amounts. Preferences are read back to check best scores,
 * counts and flags.
 */
package com.welvilia.quiz.tech

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.quiz.ui.ResultDetailSheet
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Advances the paused main looper's clock and runs every task that falls due in that time.
 */
fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

// The right option of every question in the game files, by question text.
val rightOptions: Map<String, String> by lazy {
    (1..3).flatMap { game ->
        val json = RuntimeEnvironment.getApplication().assets.open("jsondata/game$game.json").bufferedReader().use { it.readText() }
        // All the questions of games 1 to 3 in one list. associate keeps the last of any repeated
        // question text, and single throws unless a question has exactly one right option.
        Gson().fromJson(json, Array<Level>::class.java).flatMap { it.questions }
    }.associate { q -> q.question to q.options.single { it.isAnswer }.option }
}

/**
 * Throws NumberFormatException if the text is not a whole number.
 */
fun TextView.number() = text.toString().toInt()

// Taps the right or a wrong option of the question on screen; returns the points shown then.
fun answer(activity: QuizActivity, right: Boolean): Int {
    // Read before the tap; playRound adds it up as the points that the answer earned.
    val points = activity.findViewById<TextView>(R.id.pointtext).number()
    val correct = rightOptions.getValue(activity.findViewById<TextView>(R.id.questiontext).text.toString())
    // first throws if no laid-out option fits. A right tap needs the option whose text equals the
    // right one; a wrong tap takes the first option that differs.
    val options = activity.findViewById<RecyclerView>(R.id.optionsView)
    (0 until options.childCount).map { options.getChildAt(it) }
        .first { (it.findViewById<TextView>(R.id.option_text).text == correct) == right }.performClick()
    return points
}

// Plays every question, waiting 5 s before each answer; returns the points of the right answers.
fun playRound(activity: QuizActivity, wrongAt: Set<Int> = emptySet()): Int {
    var total = 0
    // A round has ten questions.
    for (i in 0 until 10) {
        idle(5000)
        val points = answer(activity, i !in wrongAt)
        // Only right answers add, matching the totalPoints extra the quiz sends.
        if (i !in wrongAt) total += points
        // After the tenth answer this tap starts ResultActivity, which callers read from the
        // shadow.
        activity.findViewById<View>(R.id.nextBtn).performClick()
        // Lets the next question show before the next pass of the loop.
        idle(100)
    }
    return total
}

// A phone's height, so that all four options are laid out
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class QuizActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences(context.getString(R.string.pref_file), Context.MODE_PRIVATE)

    /**
     * Level 1 or 2 of game 1; round returns the controller so tests can drive the lifecycle.
     */
    private fun round(levelId: Int = 1) = Robolectric.buildActivity(
        QuizActivity::class.java,
        Intent(context, QuizActivity::class.java).putExtra("gameID", 1).putExtra("levelID", levelId).putExtra("levelCount", 2)
    ).setup()

    private fun startRound(levelId: Int = 1) = round(levelId).get()

    @Test
    fun arcadeRoundEndsInItsStoredResult() {
        val quiz = startRound()
        // Wrong at questions 2, 5 and 9 leaves 7 right.
        val total = playRound(quiz, wrongAt = setOf(2, 5, 9))
        val intent = shadowOf(quiz).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, intent.component!!.className)
        // -1 marks a missing extra.
        assertEquals(listOf(1, 7, total, 1, 2), listOf("gameID", "rightAns", "totalPoints", "levelID", "levelCount").map { intent.getIntExtra(it, -1) })
        // Each right answer earns the 50 ms steps left after about 5 s of 60: some 1100 points.
        assertTrue(total in 7 * 1050..7 * 1100)

        val result = Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
        // Lets the result screen's delayed work run before its points are read.
        idle(2000)
        assertEquals(total, result.binding.pointtext.number())
        // After one play, the level's best values and the game's totals all equal this round.
        assertEquals(listOf(total, 7, 7, total), listOf("level_score_1_1", "question_count_1_1", "game_question_count_1", "game_score_1").map { prefs.getInt(it, -1) })
        // One round is counted in the total.
        assertEquals(1, prefs.getInt(context.getString(R.string.pref_total_count), 0))
        assertEquals(true, prefs.getBoolean(context.getString(R.string.pref_show_review), false))

        // Clears the shared analytics list so that single() sees only the event from the details
        // click.
        FirebaseAnalytics.getInstance(context).events.clear()
        result.binding.detailsbtn.performClick()
        idle(100)
        val sheet = result.supportFragmentManager.findFragmentByTag("ResultDetailSheet") as ResultDetailSheet
        // One row per question.
        assertEquals(10, sheet.requireView().findViewById<RecyclerView>(R.id.rdrview).adapter!!.itemCount)
        assertEquals("result_details_viewed", FirebaseAnalytics.getInstance(context).events.single().first)

        result.binding.nextlevelbtn.performClick()
        // Next level asks for level 2.
        assertEquals(2, shadowOf(result).nextStartedActivity.getIntExtra("levelID", 0))
    }

    @Test
    fun replayKeepsTheBestAndAddsOnlyTheGain() {
        // Builds the result screen straight from the extras a round would send, with no play.
        fun result(levelId: Int, right: Int, points: Int) = Robolectric.buildActivity(
            ResultActivity::class.java,
            Intent().putExtra("gameID", 1).putExtra("levelID", levelId).putExtra("levelCount", 2)
                .putExtra("rightAns", right).putExtra("totalPoints", points)
        ).setup().get()
        result(1, 8, 5000)
        result(1, 6, 9000)
        result(1, 9, 1000)
        val last = result(2, 4, 3000)
        // Best score and best count are kept apart: 9000 comes from the second play and 9 right
        // from the third. The game count is 8, plus 1 gained in the third play, plus level 2's 4,
        // giving 13.
        assertEquals(listOf(9000, 9, 13, 9000, 3000, 4), listOf("level_score_1_1", "question_count_1_1", "game_question_count_1", "game_score_1", "level_score_1_2", "question_count_1_2").map { prefs.getInt(it, -1) })
        // The last level offers no next one, and a round with no answers has no details.
        assertEquals(View.GONE, last.binding.nextlevelbtn.visibility)
        assertEquals(View.GONE, last.binding.detailsbtn.visibility)
    }

    @Test
    fun timedOutQuestionsCloseAndScoreNothing() {
        val quiz = startRound()
        for (i in 1..10) {
            // Past the 60 s each question allows.
            idle(61000)
            assertEquals("0", quiz.findViewById<TextView>(R.id.timertext).text)
            // Next shows once time runs out, with no answer given.
            assertEquals(View.VISIBLE, quiz.findViewById<View>(R.id.nextBtn).visibility)
            // A tap after time has run out scores nothing.
            answer(quiz, true)
            quiz.findViewById<View>(R.id.nextBtn).performClick()
            idle(100)
        }
        val intent = shadowOf(quiz).nextStartedActivity
        assertEquals(listOf(0, 0), listOf("rightAns", "totalPoints").map { intent.getIntExtra(it, -1) })
        // No resultDetails extra is sent when nothing was answered in time.
        assertNull(intent.getStringExtra("resultDetails"))
    }

    @Test
    fun autoModeMovesOnByItself() {
        prefs.edit().putBoolean(context.getString(R.string.pref_auto), true).apply()
        // Level 2 of game 1.
        val quiz = startRound(2)
        val qno = quiz.findViewById<TextView>(R.id.qno)
        answer(quiz, false)
        // In auto mode the next button stays hidden.
        assertEquals(View.GONE, quiz.findViewById<View>(R.id.nextBtn).visibility)
        // 2.6 s after the answer, the quiz moves to question 2 by itself.
        idle(2600)
        assertEquals("2", qno.text)
        // A timed-out question also moves on, here to question 3.
        idle(61000)
        assertEquals("3", qno.text)
        // Only two questions have passed, so the round is still running.
        assertFalse(quiz.isFinishing)
    }

    @Test
    fun autoModeOpensNoResultOnceTheRoundIsLeft() {
        prefs.edit().putBoolean(context.getString(R.string.pref_auto), true).apply()
        // Back pressed, or the app left, right after the last answer.
        for (leave in listOf<(ActivityController<QuizActivity>) -> Unit>({ it.get().onBackPressed() }, { it.pause().stop() })) {
            val round = round()
            // Nine answers, each followed by 2.6 s so auto mode can move on.
            repeat(9) { answer(round.get(), true); idle(2600) }
            answer(round.get(), true)
            // Leaves before the auto step after the tenth answer fires.
            leave(round)
            idle(2600)
            // Once the round is left, no ResultActivity is started.
            assertNull(shadowOf(round.get()).nextStartedActivity)
        }
    }
}
