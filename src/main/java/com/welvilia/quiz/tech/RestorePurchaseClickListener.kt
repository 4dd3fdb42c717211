/*
 * Handles taps on the restore button: plays the press animation, then queries in-app purchase
 * history, passing itself to RestorePurchasesListener so the reply can reach the activity and the
 * shared editor.
 */
package com.welvilia.quiz.tech

import android.content.SharedPreferences
import android.view.View
import android.view.animation.AnimationUtils

class RestorePurchaseClickListener(
    val activity: SettingsActivity,
    val editor: SharedPreferences.Editor
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.binding.setrestorepurchasebtn.startAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.press
            )
        )
        activity.billingClient.queryPurchaseHistoryAsync(
            "inapp",
            RestorePurchasesListener(this)
        )
    }
}
