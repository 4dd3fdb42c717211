package com.welvilia.quiz.tech

import android.view.View.GONE
import android.view.View.VISIBLE
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.games.AchievementsClient
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * Response code 0 is the billing library's OK.
     */
    private val ok = BillingResult.newBuilder().setResponseCode(0).build()
    /**
     * purchaseState is filled in by format; the tests below use 0 and 4.
     */
    private val json = """{"productId":"remove_ads","purchaseState":%d,"acknowledged":true}"""

    private fun launch(): SettingsActivity {
        MobileAds.initialize(quizApp)
        // The volume lives in a static field, so each launch starts from 1.
        MobileAds.setAppVolume(1f)
        return Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    }

    private fun toast(id: Int) = assertEquals(str(id), ShadowToast.getTextOfLatestToast())
    private fun SettingsActivity.buttons() = listOf(binding.setremoveadbtn, binding.setrestorepurchasebtn).map { it.visibility }
    /**
     * The two button labels, the ad volume, and the stored sound and auto flags, in that order.
     */
    private fun SettingsActivity.toggles() = listOf(binding.setsoundbtn.text.toString(), binding.setautobtn.text.toString(),
        MobileAds.getAppVolume(), quizPrefs.getBoolean("sound", true), quizPrefs.getBoolean("auto", false))
    private fun SettingsActivity.flip() = listOf(binding.setsoundbtn, binding.setautobtn).forEach { it.performClick() }

    @Test
    fun togglesFlipSoundAndAutoAndAreKept() {
        val activity = launch()
        // Defaults: sound on at volume 0.75, and manual next.
        assertEquals(listOf("Sound On", "Manual Next", 0.75f, true, false), activity.toggles())
        activity.flip()
        assertEquals(listOf("Sound Off", "Auto Next", 0f, false, true), activity.toggles())
        // A fresh launch shows the flipped state, so the choice is kept in preferences.
        assertEquals(listOf("Sound Off", "Auto Next", 0f, false, true), launch().toggles())
        activity.flip()
        assertEquals(listOf("Sound On", "Manual Next", 0.75f, true, false), activity.toggles())
    }

    @Test
    fun removeAdsWhileThePriceIsMissingAsksToWait() {
        // Clicked straight after launch, before any price is known.
        launch().binding.setremoveadbtn.performClick()
        toast(R.string.set_purchase_wait_toast)
    }

    @Test
    fun restoreReportsFailedNotFoundAndRestored() {
        val activity = launch()
        val restore = activity.binding.setrestorepurchasebtn
        restore.performClick()
        // Runs pending main-looper work before the toast is read.
        idleMain()
        toast(R.string.set_restored_failed_toast)

        // Wraps the button's own click listener so that history responses can be given by hand.
        val listener = RestorePurchasesListener(shadowOf(restore).onClickListener as RestorePurchaseClickListener)
        // An empty history finds nothing and changes nothing.
        listener.onPurchaseHistoryResponse(ok, mutableListOf())
        toast(R.string.set_restored_not_found_toast)
        assertEquals(listOf(VISIBLE, VISIBLE), activity.buttons())
        assertFalse(quizPrefs.contains("ad_removed"))

        // One record with purchaseState 0 restores the purchase, hides both buttons and stores
        // ad_removed.
        listener.onPurchaseHistoryResponse(ok, mutableListOf(PurchaseHistoryRecord(json.format(0), "sig")))
        toast(R.string.set_restored_toast)
        assertEquals(listOf(GONE, GONE), activity.buttons())
        assertTrue(quizPrefs.getBoolean("ad_removed", false))
    }

    @Test
    fun purchaseRemovesAdsOnlyWhenPurchased() {
        signInPlayer()
        val activity = launch()
        // purchaseState 4 is not treated as bought: a failure toast, both buttons stay and no
        // achievement is unlocked.
        activity.onPurchasesUpdated(ok, mutableListOf(Purchase(json.format(4), "sig")))
        toast(R.string.set_purchase_failed_toast)
        assertEquals(listOf(VISIBLE, VISIBLE), activity.buttons())
        assertEquals(emptySet<String>(), AchievementsClient.unlocked)

        // purchaseState 0 succeeds.
        activity.onPurchasesUpdated(ok, mutableListOf(Purchase(json.format(0), "sig")))
        toast(R.string.set_purchase_success_toast)
        assertEquals(listOf(GONE, GONE), activity.buttons())
        assertEquals(setOf("achievement_premium_king"), AchievementsClient.unlocked)
        // A new launch keeps the buttons hidden, so the removal is stored.
        assertEquals(listOf(GONE, GONE), launch().buttons())
        // Signs out so later tests start without a player.
        signOutPlayer()
    }
}
