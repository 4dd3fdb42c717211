/*
 * Drives the settings screen. It restores the sound and auto toggles from shared preferences,
 * wires their clicks, and sells the one-time ad removal through Google Play Billing. The remove-ad
 * click launches the billing flow only when priceLoaded is true and the client is ready. The
 * result comes back to onPurchasesUpdated, which saves the ad-removed flag, hides both purchase
 * buttons and acknowledges the purchase. The helper listener classes read binding and
 * billingClient through this activity.
 */
package com.welvilia.quiz.tech

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import app.quiz.ui.AcknowledgeListener
import app.quiz.ui.BillingSetupListener
import app.quiz.ui.databinding.ActivitySettingsBinding
import app.util.AppUtilsKt.setAppVolume
import app.util.AppUtilsKt.showToast
import app.util.AppUtilsKt.unlockAchievementForType
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.google.firebase.analytics.FirebaseAnalytics

class SettingsActivity : AppCompatActivity(), PurchasesUpdatedListener {

    /**
     * Static-style accessors for the lateinit fields; like direct access, each throws
     * UninitializedPropertyAccessException if called before the field is assigned.
     */
    companion object {
        fun getBillingClient(activity: SettingsActivity): BillingClient = activity.billingClient
        fun getBinding(activity: SettingsActivity): ActivitySettingsBinding = activity.binding
        fun getProductDetails(activity: SettingsActivity): SkuDetails = activity.productDetails
    }

    lateinit var binding: ActivitySettingsBinding
    /**
     * Built in onCreate with this activity as its purchases listener; the restore and remove-ad
     * clicks both call it.
     */
    lateinit var billingClient: BillingClient
    /**
     * Must hold the ad-removal product before a flow is launched; the remove-ad click reads it
     * only while priceLoaded is true, which keeps that click from touching it uninitialized.
     */
    lateinit var productDetails: SkuDetails
    var priceLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val build = Build.VERSION.SDK_INT

        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val typeface = Typeface.createFromAsset(applicationContext.assets, "font/rubik.otf")
        // onPurchasesUpdated reopens the same preference file, so the ad-removed flag written
        // there is what this check reads on the next launch.
        val sharedPref = getSharedPreferences(getString(R.string.pref_file), Context.MODE_PRIVATE)
        // This single editor is handed to both toggle listeners and the restore listener, and each
        // of them calls apply on it after writing.
        val editor = sharedPref.edit()

        // Default false: on a fresh install both purchase buttons stay visible, and once the flag
        // is true they are hidden before billing even connects.
        if (sharedPref.getBoolean(getString(R.string.pref_ad_removed), false)) {
            binding.setremoveadbtn.visibility = View.GONE
            binding.setrestorepurchasebtn.visibility = View.GONE
        }

        // Registering this activity as listener routes launchBillingFlow results to
        // onPurchasesUpdated; the library requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases()
            .build()
        billingClient.startConnection(BillingSetupListener(this))



        binding.setsoundbtn.typeface = typeface
        binding.setautobtn.typeface = typeface
        binding.settingtitletext.typeface = typeface
        binding.setremoveadbtntext.typeface = typeface
        binding.setrestorepurchasebtn.typeface = typeface
        binding.pricetext.typeface = typeface


        // Sound counts as on when the key is absent, the same default SoundAutoClickListener
        // reads. On means a green button and volume 0.75, off means red and volume 0.
        if (sharedPref.getBoolean(getString(R.string.pref_sound), true)) {
            binding.setsoundbtn.setBackgroundResource(R.drawable.roundcornergreen)
            binding.setsoundbtn.text = getString(R.string.setting_sound_on_text)
            setAppVolume(0.75f)
            val soundBtnIcon = AppCompatResources.getDrawable(this, R.drawable.soundon)
            // Relative drawables need API 17. The third slot is the end edge there and the right
            // edge in the fallback, so in left-to-right layouts the icon sits after the text
            // either way.
            if (build >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                binding.setsoundbtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    soundBtnIcon,
                    null
                )
            } else {
                binding.setsoundbtn.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    soundBtnIcon,
                    null
                )
            }

        } else {
            binding.setsoundbtn.setBackgroundResource(R.drawable.roundcornerred)
            binding.setsoundbtn.text = getString(R.string.setting_sound_off_text)
            setAppVolume(0f)
            val soundBtnIcon = AppCompatResources.getDrawable(this, R.drawable.soundoff)
            if (build >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                binding.setsoundbtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    soundBtnIcon,
                    null
                )
            } else {
                binding.setsoundbtn.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    soundBtnIcon,
                    null
                )
            }
        }

        // Auto mode defaults to off; unlike sound it changes only the label and icon, not the
        // background or volume.
        if (sharedPref.getBoolean(getString(R.string.pref_auto), false)) {

            binding.setautobtn.text = getString(R.string.setting_auto_on_text)
            val autoBtnIcon = AppCompatResources.getDrawable(this, R.drawable.auto)
            if (build >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                binding.setautobtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    autoBtnIcon,
                    null
                )
            } else {
                binding.setautobtn.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    autoBtnIcon,
                    null
                )
            }

        } else {
            binding.setautobtn.text = getString(R.string.setting_auto_off_text)
            val autoBtnIcon = AppCompatResources.getDrawable(this, R.drawable.manual)
            if (build >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                binding.setautobtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    autoBtnIcon,
                    null
                )
            } else {
                binding.setautobtn.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    autoBtnIcon,
                    null
                )
            }
        }


        // Mode 0 toggles sound and mode 1 toggles auto; both share the prefs object and the editor
        // created above.
        binding.setsoundbtn.setOnClickListener(SoundAutoClickListener(0, this, sharedPref, editor))

        binding.setautobtn.setOnClickListener(SoundAutoClickListener(1, this, sharedPref, editor))

        // Two guards run in order: without a loaded price the user gets the wait toast, and with a
        // price but an unready client the tap is only logged.
        binding.setremoveadbtn.setOnClickListener {
            binding.setremoveadbtn.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.press
                )
            )
            if (priceLoaded) {
                if (getBillingClient(this).isReady) {

                    val flowParams =
                        BillingFlowParams.newBuilder().setSkuDetails(getProductDetails(this)).build()

                    getBillingClient(this).launchBillingFlow(this, flowParams)
                } else {
                    Log.d(getString(R.string.log_tag), "Billing not ready!!")
                }
            } else {
                Log.d(getString(R.string.log_tag), "Price Not Loaded")
                showToast(
                    this,
                    getString(R.string.set_purchase_wait_toast),
                    Toast.LENGTH_SHORT
                )
            }
        }


        binding.setrestorepurchasebtn.setOnClickListener(
            RestorePurchaseClickListener(
                this,
                editor
            )
        )


    }

    /**
     * Called by the billing client after a purchase flow. Code 0 with a non-null list is handled
     * purchase by purchase, code 1 is logged as a user cancel, and every other case only logs the
     * debug message.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        Log.d(getString(R.string.log_tag), "${billingResult.responseCode} $purchases")
        when {
            billingResult.responseCode == 0 && purchases != null -> {
                // Each entry is handled on its own, so two purchased entries save the flag and
                // toast twice.
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

                        val sharedPref =
                            this.getSharedPreferences(
                                getString(R.string.pref_file),
                                Context.MODE_PRIVATE
                            )
                        val editor = sharedPref.edit()
                        unlockAchievementForType(this, "Ad")
                        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                        firebaseAnalytics.logEvent("purchase", null)
                        editor.putBoolean(getString(R.string.pref_ad_removed), true)
                        editor.apply()
                        binding.setremoveadbtn.visibility = View.GONE
                        binding.setrestorepurchasebtn.visibility = View.GONE
                        showToast(
                            this,
                            getString(R.string.set_purchase_success_toast),
                            Toast.LENGTH_SHORT
                        )
                        // acknowledge the purchase if it is not acknowledged yet
                        if (!purchase.isAcknowledged) {
                            // The purchase token tells Google Play which purchase to mark
                            // acknowledged, and the result is reported to AcknowledgeListener.
                            val acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                            billingClient.acknowledgePurchase(
                                acknowledgePurchaseParams,
                                AcknowledgeListener(this)
                            )
                        }
                    } else {
                        // Any state other than PURCHASED, such as PENDING, gets the failed toast
                        // and leaves the ad-removed flag unchanged.
                        showToast(
                            this,
                            getString(R.string.set_purchase_failed_toast),
                            Toast.LENGTH_SHORT
                        )
                    }
                }
            }

            billingResult.responseCode == 1 -> {
                Log.d(getString(R.string.log_tag), "User Canceled")
            }

            else -> {
                Log.d(
                    getString(R.string.log_tag),
                    "Other Error${billingResult.debugMessage}"
                )
            }
        }
    }
}
