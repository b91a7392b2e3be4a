package com.pellania.musicjoiner

import android.animation.ValueAnimator
import android.view.View

/**
 * Update listener of MainActivity's fadeValueAnimator (kind 3): the animated value is the alpha
 * of the please-wait overlay. When a fade-out started by hidePleaseWait (pleaseWaitVisible set)
 * reaches 0, the overlay is removed from the layout.
 */
class PleaseWaitFadeListener(private val activity: MainActivity, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            3 -> {
                val value = animation.animatedValue as Float
                val screen = activity.binding.pleaseWaitScreen
                screen.alpha = value
                if (value == 0.0f && activity.pleaseWaitVisible) {
                    screen.visibility = View.GONE
                }
            }
        }
    }
}
