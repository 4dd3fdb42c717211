/*
 * Tests CategoryActivity's game cards and its review dialog, and holds helpers the other activity
 * tests share. Cards show each game's title, level count, high score and progress percent from the
 * quiz preferences. They open the daily calendar or a game's level list. The review dialog appears
 * when show_review is set and review_done is not; both answers close it.
 */
package com.welvilia.quiz.tech

import android.accounts.Account
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.quiz.ui.GameCardAdapter.GameCardViewHolder
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.games.AchievementsClient
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// Shared with SettingsActivityTest and AboutActivityTest.
internal val quizApp get() = RuntimeEnvironment.getApplication()
/**
 * Opened by literal name, so the tests rely on the app's preference file having this name.
 */
internal val quizPrefs get() = quizApp.getSharedPreferences("quiz_prefs", 0)
internal fun str(id: Int) = quizApp.getString(id)

/**
 * Runs everything queued on the main looper, such as the dismissal a dialog button click posts.
 */
internal fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

// Achievements are kept only for a signed-in player. getLastSignedInAccount reads the library's
// in-memory copy (zbn), loaded from its storage only once, so sign in and out through it: what
// its sign-in screen and signOut() call.
fun signInPlayer() {
    // Clears unlocked first, so each test sees only its own unlocks.
    AchievementsClient.unlocked.clear()
    zbn.zbc(quizApp).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, GoogleSignInAccount.fromAccount(Account("player@example.com", "com.google")))
}

fun signOutPlayer() = zbn.zbc(quizApp).zbd()

@RunWith(RobolectricTestRunner::class)
class CategoryActivityTest {
    // setup() runs create, start and resume, so onCreate's list and any dialog exist on return.
    private fun launch() = Robolectric.buildActivity(CategoryActivity::class.java).setup().get()

    @Test
    @Config(qualifiers = "h2000dp")
    fun cardsShowGamesWithProgressAndOpenThem() {
        // Game 2 gets 8 answered and a high score of 70; game 3 gets 30 answered and no score.
        quizPrefs.edit().putInt("game_question_count_2", 8).putInt("game_score_2", 70)
            .putInt("game_question_count_3", 30).commit()
        val activity = launch()
        val list = activity.binding.gamesrecyclerview
        val cards = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it) as GameCardViewHolder }
        fun texts(i: Int) = cards[i].run { listOf(countView, highScoreView, progressTextView).map { it.text.toString() } }

        val titles = listOf(R.string.game_0, R.string.game_1, R.string.game_2, R.string.game_3).map(::str)
        assertEquals(titles, cards.map { it.titleView.text.toString() })
        assertEquals(listOf("2 Levels", "Play Now", "0%"), texts(1))
        // Without a stored score a card says Play Now; with one it shows the score, and the stored
        // count becomes the percent.
        assertEquals(listOf("2 Levels", "High Score: 70", "40%"), texts(2))
        assertEquals("100%", texts(3)[2])

        cards[0].cardView.performClick()
        // Card 0 is the daily game and opens the calendar instead of a level list.
        assertEquals(DailyQuizActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        cards[2].cardView.performClick()
        val level = shadowOf(activity).nextStartedActivity
        assertEquals(LevelActivity::class.java.name, level.component!!.className)
        // The level list receives the game id, its level count and the card's title.
        assertEquals(listOf(2, 2, titles[2]), listOf("gameID", "levelCount", "gameName").map { level.extras!!.get(it) })
    }

    @Test
    fun reviewDialogYesRatesAndShowsOnlyOnce() {
        signInPlayer()
        quizPrefs.edit().putBoolean("show_review", true).commit()
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Yes sets review_done, opens the review link and unlocks community_helper for the
        // signed-in player.
        dialog.getButton(BUTTON_POSITIVE).performClick()
        idleMain()
        assertFalse(dialog.isShowing)
        assertTrue(quizPrefs.getBoolean("review_done", false))
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, str(R.string.review_link)), listOf(view.action, view.dataString))
        assertEquals(setOf("achievement_community_helper"), AchievementsClient.unlocked)
        signOutPlayer()

        // Even with review_done removed, no new dialog appears. Since the dialog needs
        // show_review, the Yes click must have cleared it.
        quizPrefs.edit().remove("review_done").commit()
        launch()
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun reviewDialogNoClosesWithoutRatingAndIsSkippedOnceDone() {
        quizPrefs.edit().putBoolean("show_review", true).commit()
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(BUTTON_NEGATIVE).performClick()
        idleMain()
        assertFalse(dialog.isShowing)
        assertFalse(quizPrefs.getBoolean("review_done", false))
        assertNull(shadowOf(activity).nextStartedActivity)

        // With review_done already true, show_review alone brings no dialog.
        quizPrefs.edit().putBoolean("show_review", true).putBoolean("review_done", true).commit()
        launch()
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }
}
