/*
 * Handles a tap on a game card by playing the press animation and then starting the next screen.
 * The card at position 0 opens DailyQuizActivity. Any other card opens LevelActivity, with the
 * game's id, level count and display name as extras.
 */
package app.quiz.ui

import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import com.welvilia.quiz.tech.DailyQuizActivity
import com.welvilia.quiz.tech.LevelActivity
import com.welvilia.quiz.tech.R

class GameCardClickListener(
    val adapter: GameCardAdapter,
    val holder: GameCardAdapter.GameCardViewHolder,
    val position: Int,
    val gameName: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Inside apply, context and games resolve to the adapter's properties, while holder and
        // position come from this listener.
        adapter.apply {
            holder.cardView.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.press
                )
            )
            if (position == 0) {
                context.startActivity(
                    Intent(
                        context,
                        DailyQuizActivity::class.java
                    )
                )
            } else {
                val gameId: Int = games.get(position).gameId
                // Ten questions per level, matching the level label on the card: a totalCount of
                // 50 gives 5.
                val levelCount: Int = games.get(position).totalCount / 10
                val levelIntent = Intent(context, LevelActivity::class.java).apply {
                    putExtra("gameID", gameId)
                    putExtra("levelCount", levelCount)
                    putExtra("gameName", gameName)
                }
                context.startActivity(levelIntent)
            }

        }
    }

}
