package app.quiz.ui.view.binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of activity_about; AboutActivity looks the views up itself.
 */
class ActivityAboutBinding(
    val root: ConstraintLayout,
    val abouttitletext: TextView,
    val appname: TextView,
    val bug: TextView,
    val feedback: TextView,
    val imageView3: ImageView,
    val invite: TextView,
    val more: TextView,
    val review: TextView,
    val version: TextView
)
