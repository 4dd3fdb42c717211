/*
 * Animation that moves a ProgressBar's progress linearly with interpolated time, from fromValue to
 * toValue.
 */
package app.quiz.ui

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

class ProgressAnimation(
    private val progressBar: ProgressBar,
    private val fromValue: Int,
    private val toValue: Int
): Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        super.applyTransformation(interpolatedTime, t)
        // From 20 to 80 at time 0.5 gives 60 * 0.5 + 20 = 50; toInt drops any fraction.
        progressBar.progress = ((toValue - fromValue) * interpolatedTime + fromValue).toInt()
    }
}
