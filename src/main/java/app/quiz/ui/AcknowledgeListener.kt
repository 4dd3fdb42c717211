/*
 * Receives the billing library's answer to a purchase acknowledgement and only writes a debug line
 * under the activity's log tag, without reading the result.
 */
package app.quiz.ui

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.welvilia.quiz.tech.R
import com.welvilia.quiz.tech.SettingsActivity

class AcknowledgeListener(val activity: SettingsActivity) : AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(it: BillingResult) {
        Log.d(activity.getString(R.string.log_tag), "ack response listener")
    }
}
