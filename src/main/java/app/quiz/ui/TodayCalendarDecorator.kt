/*
 * Marks the current date in a MaterialCalendarView. shouldDecorate matches only the day captured
 * at construction, and decorate makes that day bold and gives it the cal_selector selection
 * drawable.
 */
package app.quiz.ui

import android.content.Context
import android.graphics.Typeface
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.welvilia.quiz.tech.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

class TodayCalendarDecorator(private val context: Context) : DayViewDecorator {
    /**
     * Captured once, so a decorator kept past midnight still marks the earlier date.
     */
    private var today: CalendarDay = CalendarDay.today()

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return day == today
    }

    override fun decorate(view: DayViewFacade) {
        view.apply {
           addSpan(StyleSpan(Typeface.BOLD))
            val drawable = ContextCompat.getDrawable(context, R.drawable.cal_selector)!!
               setSelectionDrawable(drawable)
        }
    }
}
