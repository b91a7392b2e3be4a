/*
 * Animates the trim controls: each frame moves the outside trim button to a left margin equal to
 * the animated value and widens the button box in proportion to that value.
 */
package app.actions

import android.animation.ValueAnimator
import android.widget.FrameLayout
import android.widget.ImageButton

class TrimButtonAnimatorListener(
    private val outsideParams: FrameLayout.LayoutParams,
    private val trimOutsideButton: ImageButton,
    private val maxWidth: Int,
    private val buttonBoxParams: FrameLayout.LayoutParams,
    private val baseWidth: Int,
    private val stretchWidth: Int,
    private val buttonBox: FrameLayout
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int

        // Move the trimOutsideButton
        outsideParams.leftMargin = value
        // Reassigning the params applies the new margin to the button.
        trimOutsideButton.layoutParams = outsideParams

        // Stretch the buttonBox
        val factor = value / (maxWidth * 1f)
        // Width grows linearly from baseWidth at value 0 to 2 * baseWidth + stretchWidth at
        // maxWidth; for example, base 40, stretch 20, maxWidth 100 and value 50 give 30 + 40 = 70.
        buttonBoxParams.width = ((baseWidth + stretchWidth) * factor + baseWidth).toInt()
        buttonBox.layoutParams = buttonBoxParams
    }
}
