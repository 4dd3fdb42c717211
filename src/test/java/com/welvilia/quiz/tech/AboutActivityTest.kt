/*
 * Opens AboutActivity for a signed-in player and clicks each entry. Feedback and bug open mail
 * choosers, review and more open links, and invite opens a share chooser. The test checks the
 * address, subjects and links from the string resources, which clicks unlock achievements, and
 * that the links leave review_done set.
 */
package com.welvilia.quiz.tech

import android.content.Intent
import android.widget.TextView
import com.google.android.gms.games.AchievementsClient
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @Test
    fun showsTheVersionAndEachButtonOpensItsTarget() {
        signInPlayer()
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("Version 1.0", activity.findViewById<TextView>(R.id.version).text.toString())

        fun open(id: Int): Intent {
            activity.findViewById<TextView>(id).performClick()
            return shadowOf(activity).nextStartedActivity
        }
        fun inner(chooser: Intent): Intent {
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // A chooser carries the real intent in EXTRA_INTENT.
            return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        }
        // The scheme-specific part lacks the "mailto:" prefix, so it is joined back for the
        // comparison.
        fun mail(id: Int) = inner(open(id)).run { listOf(action, data!!.scheme + ":" + data!!.schemeSpecificPart, getStringExtra(Intent.EXTRA_SUBJECT)) }

        val to = "mailto:" + str(R.string.email)
        assertEquals(listOf(Intent.ACTION_SENDTO, to, str(R.string.email_subject_feedback)), mail(R.id.feedback))
        // Feedback unlocks nothing; only the bug mail adds bug_reporter.
        assertEquals(emptySet<String>(), AchievementsClient.unlocked)
        assertEquals(listOf(Intent.ACTION_SENDTO, to, str(R.string.email_subject_bug)), mail(R.id.bug))
        assertEquals(setOf("achievement_bug_reporter"), AchievementsClient.unlocked)

        for ((id, link) in listOf(R.id.review to R.string.review_link, R.id.more to R.string.more_link)) {
            val view = open(id)
            assertEquals(listOf(Intent.ACTION_VIEW, str(link)), listOf(view.action, view.dataString))
        }
        // After the link clicks, review_done is set in the quiz preferences.
        assertTrue(quizPrefs.getBoolean("review_done", false))

        val send = inner(open(R.id.invite))
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain"), listOf(send.action, send.type))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(str(R.string.share_link)))
        // Invite adds word_spreader to the earlier bug_reporter.
        assertTrue("achievement_word_spreader" in AchievementsClient.unlocked)
        signOutPlayer()
    }
}
