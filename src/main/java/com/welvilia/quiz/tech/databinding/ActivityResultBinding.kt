/*
 * Binds the result screen's two texts and its details and next-level buttons once, when inflate
 * builds the binding. ResultActivity hides either button when it has nothing to offer.
 */
package com.welvilia.quiz.tech.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.welvilia.quiz.tech.R

/**
 * View binding of activity_result.
 */
class ActivityResultBinding private constructor(val root: LinearLayout) {
    val pointtext: TextView = root.findViewById(R.id.pointtext)
    val resulttext: TextView = root.findViewById(R.id.resulttext)
    val detailsbtn: Button = root.findViewById(R.id.detailsbtn)
    val nextlevelbtn: Button = root.findViewById(R.id.nextlevelbtn)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityResultBinding(inflater.inflate(R.layout.activity_result, null, false) as LinearLayout)
    }
}
