/*
 * Reacts to the billing client's connection result. On an OK response with a ready client, it asks
 * for the details of the one in-app product whose id comes from resources, and hands the answer to
 * SkuDetailsListener, which fills in the activity's price. Any other response code matches no
 * branch of the when, so nothing happens.
 */
package app.quiz.ui

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetailsParams
import com.welvilia.quiz.tech.R
import com.welvilia.quiz.tech.SettingsActivity

class BillingSetupListener(private val activity: SettingsActivity): BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.d(activity.getString(R.string.log_tag), "Billing Connection Successful")
                if (activity.billingClient.isReady) {

                    val skuDetailsParams = SkuDetailsParams.newBuilder()
                        .setSkusList(listOf(activity.getString(R.string.in_app_product_id)).toList())
                        .setType(BillingClient.SkuType.INAPP).build()

                    activity.billingClient.querySkuDetailsAsync(
                        skuDetailsParams,
                        SkuDetailsListener(activity)
                    )
                } else {
                    Log.d(activity.getString(R.string.log_tag), "Billing Connection Not ready")
                }
            }
        }
    }
    /**
     * A dropped connection is ignored, and no reconnect is started here.
     */
    override fun onBillingServiceDisconnected() {}

}
