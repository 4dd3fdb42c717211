/*
 * Marks the current date on the calendar with bold text in the dtd1 color and, unlike the badge
 * decorators, sets no background.
 */
package app.quiz.ui

import android.content.Context
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.welvilia.quiz.tech.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Decorate today's date with bold, colored text
 */
class TodayDecorator(val context: Context) : DayViewDecorator {
    /**
     * Captured when the decorator is built, so the marked day does not advance past midnight
     * unless this field is reassigned.
     */
    var today: CalendarDay = CalendarDay.today()

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return day == today
    }

    override fun decorate(view: DayViewFacade) {
        view.addSpan(StyleSpan(Typeface.BOLD))
        view.addSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.dtd1)))
    }
}
