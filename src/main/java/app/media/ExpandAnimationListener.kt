/*
 * Drives a view's alpha and height together from the animator's value, which must be a Float or
 * the cast throws. Height is targetHeight times the value, so 0.5 with targetHeight 200 gives 100.
 * With any mode other than 0, the view also becomes GONE when the value is exactly 0.
 */
package app.media

import android.animation.ValueAnimator
import android.view.View

class ExpandAnimationListener(val view: View, val targetHeight: Int, val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        if (mode == 0) {
            val animatedValue = animator.animatedValue as Float
            view.alpha = animatedValue
            view.layoutParams.height = (targetHeight * animatedValue).toInt()
            view.requestLayout()
        } else {
            val animatedValue = animator.animatedValue as Float
            view.alpha = animatedValue
            view.layoutParams.height = (targetHeight * animatedValue).toInt()
            view.requestLayout()
            if (animatedValue == 0.0f) {
                view.visibility = View.GONE
            }
        }
    }
}
