/*
 * RecyclerView adapter that lists the answer options of the current question and grades a tap.
 * Each option's status sets its look: 0 neutral, 1 shown as correct, 2 shown as the wrong pick. A
 * tap made while answerable sets statuses, reports the result to the OnAnswerListener, plays a
 * sound and rebinds all rows. Nothing here resets answerable or refreshes the list after
 * setQuestionIndex, so a caller moving to another question must do both and notify the adapter.
 * The question TextView passed in is rewritten on every bind.
 */
package app.quiz.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtilsKt.createSoundPlayer
import com.welvilia.quiz.tech.Question
import com.welvilia.quiz.tech.R

class QuestionAdapter(private val context: Context, private val questions: ArrayList<Question>,
                      private val questionText: TextView): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index in questions of the question on screen; every lookup below uses it, so it must stay
     * within range.
     */
    private var questionIndex = 0
    var listener: OnAnswerListener? = null
    var answerable = true
    /**
     * Captured once at construction, so status 0 rows can go back to the question text's original
     * colours after a recycled row was coloured white.
     */
    private val defaultColors: ColorStateList = questionText.textColors

    fun setOnAnswerListener(listener: OnAnswerListener) { this.listener = listener }

    fun setQuestionIndex(index: Int) { questionIndex = index }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.option_card_layout, parent, false)
        return OptionViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // The row count is the current question's option count.
        return questions[questionIndex].options.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as OptionViewHolder
        val tf: Typeface = Typeface.createFromAsset(context.assets, "font/rubik.otf")
        // Statuses are stored on the option objects themselves, so a question bound again shows
        // its earlier grading.
        when(questions[questionIndex].options[position].status){
            0 -> {
                itemHolder.card.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.optBG, null))
                itemHolder.text.setTextColor(defaultColors)
            }
            1 -> {
                itemHolder.card.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.ToptBG, null))
                itemHolder.text.setTextColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
                itemHolder.card.startAnimation(AnimationUtils.loadAnimation(context, R.anim.press))
            }
            2 -> {
                itemHolder.card.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.FoptBG, null))
                itemHolder.text.setTextColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
                itemHolder.card.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
            }
        }
        // Runs on every row bind, setting the same question text each time.
        questionText.text = questions[questionIndex].question
        itemHolder.text.typeface = tf
        itemHolder.text.text = questions[questionIndex].options[position].option

        itemHolder.card.setOnClickListener {
            if(answerable) {
                // Prefixes the 1-based question number, so index 2 gives "3. " followed by the
                // question.
                val questionT = String.format("%d. ", questionIndex+1) + questions[questionIndex].question
                val yourA = questions[questionIndex].options[position].option
                // Filled only on a wrong pick; a correct pick reports correctA at its initial
                // value.
                var correctA = ""
                // Cleared before grading, so further taps on any option are ignored until a caller
                // sets answerable back to true.
                answerable = false
                if (questions[questionIndex].options[position].isAnswer) {
                    Log.d(context.getString(R.string.log_tag), "True")
                    questions[questionIndex].options[position].status = 1
                    listener?.onAnswered(true, questionT, yourA, correctA)
                    createSoundPlayer(context, R.raw.success)
                } else {
                    Log.d(context.getString(R.string.log_tag), "False")
                    // Every option flagged as an answer gets status 1; if several are flagged,
                    // correctA keeps the text of the last one.
                    for (option in questions[questionIndex].options) {
                        if (option.isAnswer) {
                            option.status = 1
                            correctA = option.option
                        }
                    }
                    questions[questionIndex].options[position].status = 2
                    listener?.onAnswered(false, questionT, yourA, correctA)
                    createSoundPlayer(context, R.raw.wrong)
                }
                // Rebinds every row so the new statuses show as colours and animations.
                notifyDataSetChanged()
            }
        }
    }
    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: CardView = itemView.findViewById(R.id.option_card_view)
        val text: TextView = itemView.findViewById(R.id.option_text)
    }
    /**
     * Receives whether the pick was right, the numbered question text, the chosen option's text
     * and the correct option's text.
     */
    interface OnAnswerListener {
        fun onAnswered(isCorrect: Boolean, text: String, yourA: String, correctA: String)
    }
}
