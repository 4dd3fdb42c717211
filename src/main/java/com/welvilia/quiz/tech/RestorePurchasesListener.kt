/*
 * Turns the purchase-history reply into the ad-removed state. Any record at all counts as a past
 * purchase, so the flag is saved and both purchase buttons are hidden. An empty list or a failed
 * query only shows a toast.
 */
package com.welvilia.quiz.tech

import android.view.View
import android.widget.Toast
import app.util.AppUtilsKt.showToast
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener

class RestorePurchasesListener(private val listener: RestorePurchaseClickListener) :
    PurchaseHistoryResponseListener {
    override fun onPurchaseHistoryResponse(
        billingResult: BillingResult,
        purchases: MutableList<PurchaseHistoryRecord>?
    ) {
        // Success needs response code 0, the library's OK code, and a non-null list; any other
        // code or a null list falls through to the failure toast.
        if (billingResult.responseCode == 0 && purchases != null) {
            if (purchases.size > 0) {
                // Saving the flag lets onCreate hide both buttons on later launches.
                listener.editor.putBoolean(listener.activity.getString(R.string.pref_ad_removed), true)
                listener.editor.apply()
                listener.activity.binding.setremoveadbtn.visibility = View.GONE
                listener.activity.binding.setrestorepurchasebtn.visibility = View.GONE
                showToast(
                    listener.activity,
                    listener.activity.getString(R.string.set_restored_toast),
                    Toast.LENGTH_SHORT
                )
            } else {
                showToast(
                    listener.activity,
                    listener.activity.getString(R.string.set_restored_not_found_toast),
                    Toast.LENGTH_SHORT
                )
            }
        } else {
            showToast(
                listener.activity,
                listener.activity.getString(R.string.set_restored_failed_toast),
                Toast.LENGTH_SHORT
            )
        }
    }
}
