/*
 * Binds the quiz screen's views once, at inflate time: the header texts and progress bar, the
 * question, the options list, the next card and the banner ad. A missing id or a view of the wrong
 * class makes construction throw.
 */
package com.welvilia.quiz.tech.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.welvilia.quiz.tech.R

/**
 * View binding of activity_quiz.
 */
class ActivityQuizBinding private constructor(val root: LinearLayout) {
    val qno: TextView = root.findViewById(R.id.qno)
    val quiztitle: TextView = root.findViewById(R.id.quiztitle)
    val timertext: TextView = root.findViewById(R.id.timertext)
    val pointtext: TextView = root.findViewById(R.id.pointtext)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val questiontext: TextView = root.findViewById(R.id.questiontext)
    val optionsView: RecyclerView = root.findViewById(R.id.optionsView)
    /**
     * nextBtn is typed as a CardView, not a Button, so clicks are set on the card itself.
     */
    val nextBtn: CardView = root.findViewById(R.id.nextBtn)
    val nexttext: TextView = root.findViewById(R.id.nexttext)
    val quizAdView: AdView = root.findViewById(R.id.quizAdView)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityQuizBinding(inflater.inflate(R.layout.activity_quiz, null, false) as LinearLayout)
    }
}
