/*
 * Tests ChildInsetsListener on a container whose children return fixed insets from their own
 * listeners. The result takes, side by side, the smallest inset any child returns, and consumed
 * insets pass through unchanged.
 */
package app.ui.insets

import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChildInsetsListenerTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val container = FrameLayout(ctx)

    private fun insets(l: Int, t: Int, r: Int, b: Int) =
        WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(l, t, r, b)).build()

    /**
     * Each call adds one more child to the shared container, and that child always answers with
     * the given insets.
     */
    private fun child(l: Int, t: Int, r: Int, b: Int) = container.addView(View(ctx).also {
        ViewCompat.setOnApplyWindowInsetsListener(it) { _, _ -> insets(l, t, r, b) }
    })

    @Test
    fun returnsTheSmallestChildInsetPerSide() {
        child(4, 5, 30, 40)
        child(10, 15, 8, 40)
        val out = ChildInsetsListener(container).onApplyWindowInsets(container, insets(10, 20, 30, 40))
        // Each side is the smaller of the two children's values: left 4 of 4 and 10, top 5 of 5
        // and 15, right 8 of 30 and 8, bottom 40.
        assertEquals(Insets.of(4, 5, 8, 40), out.systemWindowInsets)
    }

    @Test
    fun consumedInsetsComeBackUnchanged() {
        child(1, 1, 1, 1)
        val out = ChildInsetsListener(container).onApplyWindowInsets(container, WindowInsetsCompat.CONSUMED)
        assertTrue(out.isConsumed)
        // The result must equal CONSUMED, not merely be marked consumed.
        assertEquals(WindowInsetsCompat.CONSUMED, out)
    }
}
