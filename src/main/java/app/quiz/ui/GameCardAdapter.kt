/*
 * Shows one card per GameList entry in a RecyclerView, filled with a title, level count, progress
 * bar and best score read from SharedPreferences. onCreateViewHolder inflates game_card_layout and
 * the holder caches its child views. onBindViewHolder reads per-game counts from the preferences
 * opened once in the constructor. For the entry with gameId 0 it instead reads the current month's
 * counts from the monthly file. Card colors cycle by position, and each bind attaches a
 * GameCardClickListener that reads this adapter's context and games.
 */
package app.quiz.ui

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtilsKt.getStringResource
import com.welvilia.quiz.tech.GameList
import com.welvilia.quiz.tech.R
import java.text.NumberFormat
import java.util.Calendar

/**
 * games is indexed by adapter position both here and in the click listener, so its order decides
 * which card comes first and therefore which card opens the daily quiz.
 */
class GameCardAdapter(val context: Context, val games: Array<GameList>) :
    RecyclerView.Adapter<GameCardAdapter.GameCardViewHolder>() {
    /**
     * Looks up each child view once per inflated card, so rebinding a recycled card needs no
     * further findViewById calls.
     */
    inner class GameCardViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(
        itemView
    ) {
        val cardView: CardView = itemView.findViewById(R.id.game_card_view)
        val layout: LinearLayout = itemView.findViewById(R.id.gclinearLayout2)
        val titleView: TextView = itemView.findViewById(R.id.gametit)
        val countView: TextView = itemView.findViewById(R.id.gcount)
        val highScoreView: TextView = itemView.findViewById(R.id.ghstit)
        val progressTextView: TextView = itemView.findViewById(R.id.gprog)
        val progressBar: ProgressBar = itemView.findViewById(R.id.gameProgress)
    }

    /**
     * Opened once per adapter; it holds the per-game question counts and best scores, keyed by
     * gameId.
     */
    val preferences: SharedPreferences = context.getSharedPreferences(
        context.getString(R.string.pref_file),
        Context.MODE_PRIVATE
    )

    override fun getItemCount(): Int {
        return games.size
    }

    override fun onBindViewHolder(holder: GameCardViewHolder, position: Int) {
        // Taken from the string resource named "game_" plus the gameId, e.g. game_3, and handed to
        // the click listener, which sends it as the gameName extra.
        lateinit var name: String
        //set custom font
        val customFont = Typeface.createFromAsset(context.assets, "font/rubik.otf")
        // The font is loaded from assets again on every bind and applied to all four text views.
        holder.titleView.setTypeface(customFont)
        holder.highScoreView.setTypeface(customFont)
        holder.progressTextView.setTypeface(customFont)
        holder.countView.setTypeface(customFont)

        holder.highScoreView.visibility = View.VISIBLE

        //set card view attributes
        holder.cardView.radius =
            (25 * Resources.getSystem().displayMetrics.density).toInt().toFloat() //convert dp to pixels

        //set layout attributes
        holder.layout.setHorizontalGravity(Gravity.NO_GRAVITY)

        //set title
        name = getStringResource(context, "game_" + games.get(position).gameId)
        holder.titleView.text = name

        // Whole-number percentage. It can exceed 100 if a stored count is larger than the total,
        // which is why the text below is capped.
        var progress: Int = 0

        // set questions count or level and daily challenge set level
        if (games.get(position).gameId == 0) {
            val calendar: Calendar = Calendar.getInstance()
            val monthlyPreferences = context.getSharedPreferences(
                context.getString(R.string.monthly_pref_file), Context.MODE_PRIVATE
            )
            // The key is built from the current year and the 0-based Calendar.MONTH, so the count
            // starts fresh each month and must match the key the monthly count is written under.
            val prefKey = String.format(
                context.getString(R.string.pref_monthly_game_question_count),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)
            )
            val count = monthlyPreferences.getInt(prefKey, 0)
            // Ten questions per day of the current month: a 30-day month gives 300, so a stored
            // count of 150 yields 50, while 7 of 300 truncates to 2.
            val qCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) * 10
            progress = count * 100 / qCount
            // For the daily challenge the level label is the number of days in the month, e.g. 31.
            holder.countView.text = String.format(
                context.getString(R.string.game_level),
                (calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            )

        } else {
            //get question count
            val key = String.format(
                context.getString(R.string.pref_game_question_count),
                games.get(position).gameId
            )
            var count = preferences.getInt(key, 0)
            // 20 answered of a totalCount of 50 gives 40. The level label below shows totalCount /
            // 10, here 5, the same value the click listener sends as levelCount.
            progress = count * 100 / games.get(position).totalCount
            //set level count
            holder.countView.text = String.format(
                context.getString(R.string.game_level),
                games.get(position).totalCount / 10
            )
        }

        //set progress: the text is capped at 100, the animation uses the raw value
        val shownProgress = Math.min(progress, 100)
        holder.progressTextView.text = String.format(context.getString(R.string.progress_text), shownProgress)
        // Animates from 0 to the uncapped progress over 800 ms each time the card is bound.
        var progressAnimation = ProgressAnimation(
            holder.progressBar, 0,
            progress
        )
        progressAnimation.setDuration(800)
        holder.progressBar.startAnimation(progressAnimation)
        // BlendModeColorFilter needs API 29; older devices get the same yellow tint through the
        // PorterDuff overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            holder.progressBar.progressDrawable.colorFilter = BlendModeColorFilter(
                Color.YELLOW, BlendMode.SRC_ATOP
            )
        } else {
            holder.progressBar.progressDrawable.setColorFilter(
                Color.YELLOW, PorterDuff.Mode.SRC_ATOP
            )
        }
        holder.progressTextView.visibility = View.VISIBLE
        holder.progressBar.visibility = View.VISIBLE

        // Clears any compound drawables on the title so a recycled card shows none; the relative
        // variant needs API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            null,
            null
        )
        else holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        holder.progressTextView.visibility = View.VISIBLE
        holder.progressBar.visibility = View.VISIBLE

        //set high score or play game
        val scoreKey =
            String.format(context.getString(R.string.pref_game_score), games.get(position).gameId)
        // A stored score of 0, or no score, shows the play prompt. Otherwise the score is grouped
        // by the default locale, e.g. 12345 becomes 12,345 in a US locale.
        if (preferences.getInt(scoreKey, 0) == 0) {
            holder.highScoreView.text = context.getString(R.string.play_game)
        } else {
            holder.highScoreView.text = String.format(
                context.getString(R.string.high_score),
                NumberFormat.getInstance()
                    .format(preferences.getInt(String.format(context.getString(R.string.pref_game_score), games.get(position).gameId), 0))
            )
        }

        //set high score for daily challenge
        if (position == 0) {
            // For position 0 this overwrites the text just set from the per-game score with this
            // month's score from the monthly file, so it must stay after that block.
            val scorePreferences = context.getSharedPreferences(
                context.getString(R.string.monthly_pref_file), Context.MODE_PRIVATE
            )
            val calendar2: Calendar = Calendar.getInstance()
            val monthlyScore = scorePreferences.getInt(
                String.format(
                    context.getString(R.string.pref_monthly_score),
                    calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)
                ),
                0
            )
            if (monthlyScore == 0) {
                holder.highScoreView.text = context.getString(R.string.play_game)
            } else {
                holder.highScoreView.text = String.format(
                    context.getString(R.string.high_score),
                    NumberFormat.getInstance().format(
                        scorePreferences.getInt(
                            String.format(
                                context.getString(R.string.pref_monthly_score),
                                calendar2.get(Calendar.YEAR),
                                calendar2.get(Calendar.MONTH)
                            ),
                            0
                        )
                    )
                )
            }
        }

        //set card background based on position
        when (position % 5) {
            // position % 5 picks the color, e.g. position 7 uses dtd3.
            0 -> holder.cardView.setCardBackgroundColor(context.resources.getColor(R.color.dtd1, null))
            1 -> holder.cardView.setCardBackgroundColor(context.resources.getColor(R.color.dtd2, null))
            2 -> holder.cardView.setCardBackgroundColor(context.resources.getColor(R.color.dtd3, null))
            3 -> holder.cardView.setCardBackgroundColor(context.resources.getColor(R.color.dtd4, null))
            4 -> holder.cardView.setCardBackgroundColor(context.resources.getColor(R.color.dtd5, null))
        }

        //implement click listener
        holder.cardView.setOnClickListener(
            GameCardClickListener(this, holder, position, name)
        )
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameCardViewHolder {
        return GameCardViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.game_card_layout, parent, false)
        )
    }
}
