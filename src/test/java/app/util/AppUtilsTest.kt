/*
 * Drives AppUtilsKt under Robolectric. AchievementsClient's static steps map and unlocked set
 * record what the code reports. It covers string interleaving, redirect following with a limit,
 * and the progress counters in the quiz preferences. It also covers which stepped achievements get
 * a value for each game type, and unlocking by action type. Nothing is reported once the player is
 * signed out.
 */
package app.util

import com.google.android.datatransport.cct.CctTransportBackend.HttpRequest
import com.google.android.datatransport.cct.CctTransportBackend.HttpResponse
import com.google.android.datatransport.runtime.retries.Function
import com.google.android.gms.games.AchievementsClient
import com.welvilia.quiz.tech.R
import com.welvilia.quiz.tech.signInPlayer
import com.welvilia.quiz.tech.signOutPlayer
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val prefs = ctx.getSharedPreferences(ctx.getString(R.string.pref_file), 0)
    private val total = ctx.getString(R.string.pref_total_count)
    private val steps = AchievementsClient.steps
    /**
     * Maps short names to the ids held in the achievement_<name> string resources.
     */
    private fun ids(vararg n: String) =
        n.map { ctx.getString(ctx.resources.getIdentifier("achievement_$it", "string", ctx.packageName)) }
    private val daily = ids("daily_7", "daily_15", "daily_30", "daily_50", "daily_75")
    private val ranks = ids("noob", "rookie", "beginner", "talented", "intermediate",
        "proficient", "advanced", "senior", "expert", "techie")

    @Before
    fun setUp() {
        // steps and unlocked are static, so each test clears them first.
        steps.clear()
        AchievementsClient.unlocked.clear()
        signInPlayer()
    }

    @After
    fun signOut() = signOutPlayer() // the sign-in outlives the test

    private fun level(type: Int) = ctx.getString(R.string.pref_level_count, type)

    /**
     * Seeds the type's level count and the total, then runs one update, so steps holds only that
     * update's reports.
     */
    private fun update(type: Int, lvl: Int, tot: Int) {
        steps.clear()
        prefs.edit().putInt(level(type), lvl).putInt(total, tot).commit()
        AppUtilsKt.updateProgressAndAchievements(ctx, type)
    }

    @Test
    fun interleave() {
        // Characters alternate, starting with the first string. The first must be as long as the
        // second or one longer; any other pair throws.
        assertEquals("acb", AppUtilsKt.interleave("ab", "c"))
        assertEquals("acbd", AppUtilsKt.interleave("ab", "cd"))
        for ((a, b) in listOf("a" to "bc", "abc" to "a"))
            assertThrows(IllegalArgumentException::class.java) { AppUtilsKt.interleave(a, b) }
    }

    @Test
    fun followRedirects() {
        val sent = mutableListOf<HttpRequest>()
        val got = mutableListOf<HttpResponse>()
        // URL n redirects to n+1 while n < last.
        fun run(limit: Int, last: Int): HttpResponse {
            sent.clear(); got.clear()
            return AppUtilsKt.followRedirects(limit, HttpRequest(URL("http://h/0"), "body", "key"),
                Function<HttpRequest, HttpResponse, Throwable> { r ->
                    sent += r
                    val n = r.url.path.drop(1).toInt()
                    HttpResponse(if (n < last) URL("http://h/${n + 1}") else null).also { got += it }
                }, null)
        }
        // Limit 5 on a chain ending at /1 returns the second response, which has no redirect,
        // after two requests.
        assertSame(run(5, 1), got[1])
        assertEquals(listOf("/0", "/1"), sent.map { it.url.path })
        // The redirected request keeps the first request's body and key.
        assertEquals(listOf("body", "key"), listOf(sent[1].requestBody, sent[1].apiKey))

        // Limit 3 on a ten-hop chain stops after three requests and returns the third response,
        // which still redirects. Limit 0 still sends one request.
        assertSame(run(3, 10), got.last())
        assertEquals(3, sent.size)
        run(0, 10)
        assertEquals(1, sent.size)
    }

    @Test
    fun progressCountsRiseAndStepAchievements() {
        // Each call adds one to the type's level count and to the total, and reports the new total
        // to every rank achievement, 2 after two calls.
        AppUtilsKt.updateProgressAndAchievements(ctx, 3)
        AppUtilsKt.updateProgressAndAchievements(ctx, 3)
        assertEquals(2, prefs.getInt(level(3), 0))
        assertEquals(2, prefs.getInt(total, 0))
        assertEquals(ranks.associateWith { 2 }, steps)
    }

    @Test
    fun capsAndAchievementRanges() {
        // At level 11 and total 701 neither counter rises and nothing is reported.
        update(6, 11, 701)
        assertEquals(11, prefs.getInt(level(6), 0))
        assertEquals(701, prefs.getInt(total, 0))
        assertEquals(emptyMap<String, Int>(), steps)

        // Level 9 rises to 10 and total 100 to 101. Every daily achievement after daily_7 receives
        // 10.
        update(0, 9, 100) // daily: level count is the progress; daily_7 is past its range
        assertEquals(101, prefs.getInt(total, 0))
        assertEquals(daily.drop(1).associateWith { 10 }, steps)

        update(5, 0, 29) // 30 is inside beginner's range, past rookie's
        // Total 29 rises to 30, which goes to beginner and every rank above it.
        assertEquals(ranks.drop(2).associateWith { 30 }, steps)

        signOutPlayer()
        // Signed out, the total still rises but no steps are sent.
        update(1, 0, 0)
        assertEquals(1, prefs.getInt(total, 0))
        assertEquals(emptyMap<String, Int>(), steps)
    }

    @Test
    fun unlockAchievementForType() {
        for (t in listOf("Rate", "Ad", "Bug", "Invite")) AppUtilsKt.unlockAchievementForType(ctx, t)
        // Rate, Ad, Bug and Invite unlock community_helper, premium_king, bug_reporter and
        // word_spreader respectively.
        assertEquals(ids("community_helper", "premium_king", "bug_reporter", "word_spreader").toSet(),
            AchievementsClient.unlocked)

        AchievementsClient.unlocked.clear()
        signOutPlayer()
        AppUtilsKt.unlockAchievementForType(ctx, "Rate")
        assertEquals(emptySet<String>(), AchievementsClient.unlocked)
    }
}
