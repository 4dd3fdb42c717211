/*
 * RecyclerView adapter that draws one card per level of a game and starts QuizActivity for
 * unlocked levels. Each bind reads SharedPreferences: a level with a saved score shows its stars
 * and score, the level after a scored one shows play, the first level is always playable, and any
 * other is locked. The lock state is kept in a local that the click listener closes over, so a tap
 * on a locked card shows a toast instead of launching. The launch intent carries the game id, the
 * 1-based level id and the level count.
 */
package app.quiz.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtilsKt.showToast
import com.welvilia.quiz.tech.QuizActivity
import com.welvilia.quiz.tech.R

class LevelAdapter(private val icontext: Context, private val levelCount: Int,
                   private val gameId: Int): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keys are built per game and level below by formatting resource strings with gameId and a
     * 1-based level number.
     */
    private val prefs: SharedPreferences = icontext.getSharedPreferences(icontext.getString(R.string.pref_file), Context.MODE_PRIVATE)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.level_card_layout, parent, false)
        return LevelViewHolder(itemView)
    }

    override fun getItemCount(): Int = levelCount

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as LevelViewHolder
        // Both fonts are loaded from assets again on every bind.
        val tf: Typeface = Typeface.createFromAsset(icontext.assets, "font/rubik.otf")
        val tb: Typeface = Typeface.createFromAsset(icontext.assets, "font/rubikb.otf")

        itemHolder.questionCount.setTypeface(tb)
        // Starts locked; each unlocking branch below clears it, and the click listener reads the
        // final value for this bind.
        var isLocked = true
        val card: CardView = itemHolder.cardView
        // Card colours cycle every five levels, so positions 0, 5 and 10 get dtd4, positions 1 and
        // 6 get dtd3, and so on.
        when(position % 5){
            0 -> {
                card.setCardBackgroundColor(ResourcesCompat.getColor(icontext.resources, R.color.dtd4, null))
            }
            1 -> {
                card.setCardBackgroundColor(ResourcesCompat.getColor(icontext.resources, R.color.dtd3, null))
            }
            2 -> {
                card.setCardBackgroundColor(ResourcesCompat.getColor(icontext.resources, R.color.dtd5, null))
            }
            3 -> {
                card.setCardBackgroundColor(ResourcesCompat.getColor(icontext.resources, R.color.dtd2, null))
            }
            4 -> {
                card.setCardBackgroundColor(ResourcesCompat.getColor(icontext.resources, R.color.dtd1, null))
            }
        }
        // Displayed level numbers are 1-based, so position 0 shows level 1.
        itemHolder.title.text = String.format(icontext.getString(R.string.level), position + 1)
        itemHolder.title.typeface = tf
        itemHolder.detail.typeface = tf
        var questionCount = 0
        val levelScoreKey = String.format(icontext.getString(R.string.pref_level_score), gameId, position + 1)
        // A stored score marks the level as played; its stored question count, 10 if absent, is
        // shown out of a fixed 10.
        if(prefs.contains(levelScoreKey)) {
            questionCount = prefs.getInt(String.format(icontext.getString(R.string.pref_question_count), gameId, position + 1), 10)
            with(itemHolder.questionCount){
                text = String.format("%d/%d", questionCount, 10)
                visibility = View.VISIBLE
            }
            isLocked = false
            // Stars come from correct answers out of 10: 0 to 6 gives none, 7 or 8 one, 9 two, 10
            // three; any other value leaves whatever image the recycled view had.
            when (questionCount) {
                0, 1, 2, 3, 4, 5, 6 -> itemHolder.image.setImageResource(R.drawable.star0)
                7, 8 -> itemHolder.image.setImageResource(R.drawable.star1)
                9 -> itemHolder.image.setImageResource(R.drawable.star2)
                10 -> itemHolder.image.setImageResource(R.drawable.star3)
            }
            itemHolder.detail.text = String.format(icontext.getString(R.string.level_score),
                    prefs.getInt(String.format(icontext.getString(R.string.pref_level_score), gameId, position + 1), 0))
        }
        else{
            // For an unplayed level at position p, formatting with p gives the previous level's
            // 1-based number, so a saved score there unlocks this one; position 3 (level 4) checks
            // level 3's score key.
            if(position > 0) {
                if (prefs.contains(String.format(icontext.getString(R.string.pref_level_score), gameId, position))) {
                    itemHolder.image.setImageResource(R.drawable.play)
                    itemHolder.detail.text = icontext.getString(R.string.level_play)
                    isLocked = false
                } else {
                    itemHolder.detail.text = icontext.getString(R.string.level_lock)
                    itemHolder.image.setImageResource(R.drawable.lock)
                }
                itemHolder.questionCount.visibility = View.GONE
            }
            else{
                // The first level has no previous level to check and is always open.
                isLocked = false
                itemHolder.questionCount.visibility = View.GONE
                itemHolder.image.setImageResource(R.drawable.play)
                itemHolder.detail.text = icontext.getString(R.string.level_play)
            }

        }

        // A new listener is set on each bind, replacing the one left from the card's previous
        // position.
        card.setOnClickListener {
            val cardAnim: Animation = AnimationUtils.loadAnimation(icontext, R.anim.press)
            card.startAnimation(cardAnim)
            // Locked cards still play the press animation but only show a toast.
            if (!isLocked) {
                icontext.startActivity(Intent(icontext, QuizActivity::class.java).apply {
                    putExtra("gameID", gameId)
                    putExtra("levelID", position + 1)
                    putExtra("levelCount", levelCount)
                })
            } else {
                showToast(
                    icontext,
                    icontext.getString(R.string.level_lock_msg),
                    Toast.LENGTH_LONG
                )
            }
        }
    }

    /**
     * Holds the card's subviews, looked up once per inflated card and reused across binds.
     */
    inner class LevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.item_image)
        val title: TextView = itemView.findViewById(R.id.item_title)
        val detail: TextView = itemView.findViewById(R.id.item_detail)
        val cardView: CardView = itemView.findViewById(R.id.level_card_view)
        val questionCount: TextView = itemView.findViewById(R.id.qcount)
    }
}
