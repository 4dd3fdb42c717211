/*
 * Takes the answer to the product-details query started by BillingSetupListener. When the
 * configured product is in the list, it stores that product on the activity, sets priceLoaded and
 * writes the formatted price into the settings screen's price text.
 */
package app.quiz.ui

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.welvilia.quiz.tech.R
import com.welvilia.quiz.tech.SettingsActivity

class SkuDetailsListener(private val activity: SettingsActivity) : SkuDetailsResponseListener {
        override fun onSkuDetailsResponse(billingResult: BillingResult, list: MutableList<SkuDetails>?) {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // A null list, or one without the configured product id, leaves the activity
                    // untouched, so priceLoaded keeps its earlier value.
                    val productDetails = list?.find { it.sku == activity.getString(R.string.in_app_product_id) }
                    if(productDetails != null){
                        activity.productDetails = productDetails
                        activity.priceLoaded = true
                        Log.d(activity.getString(R.string.log_tag), "Price" + activity.productDetails.price)
                        activity.binding.pricetext.text = activity.getString(R.string.setting_remove_ad__price_text)
                            .format(activity.productDetails.price)
                    }
                }
                else -> {
                    Log.d(activity.getString(R.string.log_tag), "SKU Query Failed")
                }
            }
        }
    }
