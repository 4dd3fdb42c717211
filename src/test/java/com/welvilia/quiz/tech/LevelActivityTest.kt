/*
 * Follows a game's levels from the game list. The second card opens LevelActivity for game 1,
 * whose first level is playable and whose second is locked. Writing a level-1 score into the
 * preferences and taking the activity through pause and resume makes it redraw with stars, a count
 * and the next level unlocked. Clicks are checked through the intents and toasts that Robolectric
 * records.
 */
package com.welvilia.quiz.tech

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class LevelActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun levelsUnlockOneAfterAnother() {
        // Opened as the game list opens it, from the second card (game 1, two levels)
        val games = Robolectric.buildActivity(CategoryActivity::class.java).setup().get()
        // idle, defined beside QuizActivityTest, runs the main looper so the list's rows exist
        // before getChildAt reads them.
        idle(100)
        games.binding.gamesrecyclerview.getChildAt(1).performClick()
        // Starts LevelActivity with the exact intent the card click produced.
        val controller = Robolectric.buildActivity(LevelActivity::class.java, shadowOf(games).nextStartedActivity).setup()
        val activity = controller.get()
        idle(100)
        assertEquals(context.getString(R.string.game_1), activity.binding.leveltitletext.text)
        val levels = activity.binding.levelrecyclerview
        assertEquals(2, levels.adapter!!.itemCount)

        // Icons by resource id, one per row: play on level 1 and lock on level 2.
        assertEquals(listOf(R.drawable.play, R.drawable.lock), levels.images())
        levels.getChildAt(1).performClick()
        // A locked level shows only a toast; nothing is started.
        assertEquals(context.getString(R.string.level_lock_msg), ShadowToast.getTextOfLatestToast())
        levels.getChildAt(0).performClick()
        val first = shadowOf(activity).nextStartedActivity
        // 0 is the default for a missing extra.
        assertEquals(listOf(1, 1, 2), listOf("gameID", "levelID", "levelCount").map { first.getIntExtra(it, 0) })

        // Level 1 played with 9 right answers: two stars, and level 2 opens once back
        context.getSharedPreferences(context.getString(R.string.pref_file), Context.MODE_PRIVATE).edit()
            .putInt("level_score_1_1", 900).putInt("question_count_1_1", 9).apply()
        // The activity re-reads the stored scores on resume, so pausing and resuming is enough to
        // refresh the rows.
        controller.pause().resume()
        idle(100)
        // 900 points with 9 right shows the two-star icon, and level 2 now shows play.
        assertEquals(listOf(R.drawable.star2, R.drawable.play), levels.images())
        assertEquals("9/10", levels.getChildAt(0).findViewById<TextView>(R.id.qcount).text)
        levels.getChildAt(1).performClick()
        // Level 2 now starts instead of showing the toast.
        assertEquals(2, shadowOf(activity).nextStartedActivity.getIntExtra("levelID", 0))
    }

    /**
     * Robolectric's drawable shadow keeps the resource id that each row's image was made from.
     */
    private fun RecyclerView.images() =
        (0 until childCount).map { shadowOf(getChildAt(it).findViewById<ImageView>(R.id.item_image).drawable).createdFromResId }
}
