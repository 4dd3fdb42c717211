/*
 * Holds typed handles to activity_level's title and level list, found once when inflate builds the
 * binding. The private constructor makes inflate the only entry point.
 */
package com.welvilia.quiz.tech.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvilia.quiz.tech.R

/**
 * View binding of activity_level.
 */
class ActivityLevelBinding private constructor(val root: LinearLayout) {
    val leveltitletext: TextView = root.findViewById(R.id.leveltitletext)
    val levelrecyclerview: RecyclerView = root.findViewById(R.id.levelrecyclerview)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityLevelBinding(inflater.inflate(R.layout.activity_level, null, false) as LinearLayout)
    }
}
