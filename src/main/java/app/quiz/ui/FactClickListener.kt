/*
 * Click handler that logs a "fotd_viewed" analytics event, then opens a FactSheet bottom sheet.
 * The sheet carries the day's fact under the "data" argument key, which FactSheet reads back in
 * onAttach.
 */
package app.quiz.ui

import android.os.Bundle
import android.view.View
import com.welvilia.quiz.tech.FactOfTheDay
import com.welvilia.quiz.tech.MainActivity

class FactClickListener(private val activity: MainActivity,
                        private val day: FactOfTheDay
): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.firebaseAnalytics.logEvent("fotd_viewed", null)
        val content = day.fact
        val factDialog = FactSheet()
        val bundle = Bundle()
        bundle.putString("data", content)
        factDialog.arguments = bundle
        factDialog.show(activity.supportFragmentManager, "FOTDBottomSheet")
    }
}
