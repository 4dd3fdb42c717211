/*
 * Shows a finished round's result and records it. The points count up on screen, best counts and
 * scores go to shared preferences, achievements are updated, and a review prompt is flagged. Game
 * 0 is a daily round, stored in the monthly file under year and month keys; every other game is
 * stored per level in the main file. A details sheet is offered only when resultDetails was
 * passed, and a next-level button only while a further level remains.
 */
package com.welvilia.quiz.tech

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.quiz.ui.PointsUpdateListener
import app.quiz.ui.ResultDetailSheet
import app.util.AppUtilsKt.updateProgressAndAchievements
import com.welvilia.quiz.tech.databinding.ActivityResultBinding

class ResultActivity : AppCompatActivity() {
    lateinit var binding: ActivityResultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val typeface = Typeface.createFromAsset(applicationContext.assets, "font/rubik.otf")
        binding.pointtext.typeface = typeface
        binding.resulttext.typeface = typeface

        val gameId = intent.getIntExtra("gameID", 0)
        val rightAns = intent.getIntExtra("rightAns", 0)
        val totalPoints = intent.getIntExtra("totalPoints", 0)
        val levelId = intent.getIntExtra("levelID", 0)
        val levelCount = intent.getIntExtra("levelCount", 0)
        binding.resulttext.text = String.format(getString(R.string.result_right_answers), rightAns)

        // The points count up from 0
        val animator = ValueAnimator.ofInt(0, totalPoints)
        animator.duration = 1500
        // Each animated value from 0 to totalPoints, over 1500 ms, goes to PointsUpdateListener.
        animator.addUpdateListener(PointsUpdateListener(this))
        animator.start()

        val preferences = getSharedPreferences(getString(R.string.pref_file), Context.MODE_PRIVATE)
        if (gameId == 0) {
            // Daily keys hold the year, the 0-based month and the day
            val year = intent.getIntExtra("year", 0)
            // Turns QuizActivity's 1-based month back into the 0-based one the keys use: month 3
            // from the intent becomes 2.
            val month = intent.getIntExtra("month", 0) - 1
            val monthly = getSharedPreferences(getString(R.string.monthly_pref_file), Context.MODE_PRIVATE)
            storeBest(
                monthly,
                String.format(getString(R.string.pref_monthly_day_question_count), year, month, intent.getIntExtra("day", 0)),
                String.format(getString(R.string.pref_monthly_game_question_count), year, month),
                String.format(getString(R.string.pref_monthly_score), year, month),
                rightAns, totalPoints
            )
        } else {
            // The level's score key marks it as played, which unlocks the next level
            val levelScoreKey = String.format(getString(R.string.pref_level_score), gameId, levelId)
            // Keeps the higher of the new and stored points: scoring 40 after 70 leaves 70.
            preferences.edit().putInt(levelScoreKey, maxOf(totalPoints, preferences.getInt(levelScoreKey, 0))).apply()
            storeBest(
                preferences,
                String.format(getString(R.string.pref_question_count), gameId, levelId),
                String.format(getString(R.string.pref_game_question_count), gameId),
                String.format(getString(R.string.pref_game_score), gameId),
                rightAns, totalPoints
            )
        }
        updateProgressAndAchievements(this, gameId)
        // The review is asked for once a round is done, until it was given
        if (!preferences.getBoolean(getString(R.string.pref_review_done), false)) {
            // Sets show_review after every round while pref_review_done is false, even if it is
            // already true.
            preferences.edit().putBoolean(getString(R.string.pref_show_review), true).apply()
        }

        val details = intent.getStringExtra("resultDetails")
        if (details != null) {
            binding.detailsbtn.setOnClickListener {
                val sheet = ResultDetailSheet()
                // The sheet reads the serialized details from its arguments under "data"; fragment
                // arguments survive the sheet being recreated.
                sheet.arguments = Bundle().apply { putString("data", details) }
                sheet.show(supportFragmentManager, "ResultDetailSheet")
            }
        } else {
            binding.detailsbtn.visibility = View.GONE
        }

        // The button shows only while levelId is below levelCount: with levelCount 5, level 4
        // leads to level 5 and level 5 hides the button. When both extras are missing, 0 < 0 fails
        // and the button is hidden.
        if (levelId < levelCount) {
            binding.nextlevelbtn.setOnClickListener {
                startActivity(Intent(this, QuizActivity::class.java).apply {
                    putExtra("gameID", gameId)
                    putExtra("levelID", levelId + 1)
                    putExtra("levelCount", levelCount)
                })
                // Closes this result screen so Back from the next level does not return to it.
                finish()
            }
        } else {
            binding.nextlevelbtn.visibility = View.GONE
        }
    }

    // Keeps the best correct count under countKey, adds any gain to totalKey and keeps the best score.
    private fun storeBest(
        prefs: SharedPreferences, countKey: String, totalKey: String, scoreKey: String,
        rightAns: Int, points: Int
    ) {
        // The old best is read before the edit so the gain is measured against it.
        val best = prefs.getInt(countKey, 0)
        // Example: with a best of 6, rightAns 8 stores 8 and adds 2 to the total; a later 5 keeps
        // 8 and adds 0. The total thus stays the sum of the best counts under its keys.
        prefs.edit()
            .putInt(countKey, maxOf(rightAns, best))
            .putInt(totalKey, prefs.getInt(totalKey, 0) + maxOf(rightAns - best, 0))
            .putInt(scoreKey, maxOf(points, prefs.getInt(scoreKey, 0)))
            .apply()
    }
}
