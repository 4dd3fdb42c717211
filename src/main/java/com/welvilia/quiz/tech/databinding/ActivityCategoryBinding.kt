/*
 * Holds typed handles to activity_category's title and game list, found once when inflate builds
 * the binding. A missing id or a view of another class makes construction throw.
 */
package com.welvilia.quiz.tech.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvilia.quiz.tech.R

/**
 * View binding of activity_category.
 */
class ActivityCategoryBinding private constructor(val root: LinearLayout) {
    val cattitletext: TextView = root.findViewById(R.id.cattitletext)
    val gamesrecyclerview: RecyclerView = root.findViewById(R.id.gamesrecyclerview)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityCategoryBinding(inflater.inflate(R.layout.activity_category, null, false) as LinearLayout)
    }
}
