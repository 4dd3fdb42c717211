/*
 * Holds typed handles to the home screen's fact card and texts and its three navigation buttons.
 * Kotlin checks each findViewById result against the non-null field type, so a missing id throws
 * while the binding is built, not at first use.
 */
package com.welvilia.quiz.tech.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.welvilia.quiz.tech.R

/**
 * View binding of activity_main.
 */
class ActivityMainBinding private constructor(val root: LinearLayout) {
    val facttitle: TextView = root.findViewById(R.id.facttitle)
    val factcard: CardView = root.findViewById(R.id.factcard)
    val facttext: TextView = root.findViewById(R.id.facttext)
    val playbtn: Button = root.findViewById(R.id.playbtn)
    val settingsbtn: Button = root.findViewById(R.id.settingsbtn)
    val aboutbtn: Button = root.findViewById(R.id.aboutbtn)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false) as LinearLayout)
    }
}
