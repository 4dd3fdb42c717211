/*
 * Copies each animated value of a ValueAnimator into the result screen's points text, so a running
 * count shows as changing digits.
 */
package app.quiz.ui

import android.animation.ValueAnimator
import com.welvilia.quiz.tech.ResultActivity

class PointsUpdateListener(private val activity: ResultActivity): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The "%d" format needs an integer animated value, such as one from ValueAnimator.ofInt.
        activity.binding.pointtext.text = String.format("%d", animation.animatedValue)
    }
}
