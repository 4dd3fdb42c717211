package app.quiz.ui

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.welvilia.quiz.tech.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Decorate days with badge
 */
class Badge1Decorator(val context: Context) : DayViewDecorator {
    override fun shouldDecorate(day: CalendarDay): Boolean {
        // The preferences and key are read once for every day the calendar checks.
        val prefs = context.getSharedPreferences(context.getString(R.string.monthly_pref_file), Context.MODE_PRIVATE)
        val key = context.getString(R.string.pref_monthly_day_question_count)
        // The key format takes the year, the 0-based day.month and the day of month in that order.
        // It must match how daily counts are written.
        val qCount = prefs.getInt(String.format(key, day.year, day.month, day.day), 0)
        // Counts of 7 or 8 get this badge, 9 gets Badge2 and 10 gets Badge3, so a day shows at
        // most one of them and counts below 7 show none.
        return qCount == 7 || qCount == 8
    }

    override fun decorate(view: DayViewFacade) {
        // The !! throws if the drawable resource is missing.
        val badge: Drawable = ContextCompat.getDrawable(context, R.drawable.badge1)!!
        view.setBackgroundDrawable(badge)
        view.addSpan(StyleSpan(Typeface.BOLD))
    }
}
