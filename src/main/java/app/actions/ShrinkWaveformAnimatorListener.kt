/*
 * Drives each frame of an animation in which one of two stacked track layouts shrinks by the
 * animated pixel value while the other grows by the same amount. Each update rewrites the heights
 * and top margins so the tracks stay stacked with a fixed gap between them. It also narrows the
 * shrinking track's waveform margins and fades its start and end markers. Then it reassigns the
 * layout params and rebuilds the envelopes of the voice and music tracks, but only for tracks
 * whose waveform is ready.
 */
package app.actions

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.pellania.fragments.MainFragment
import com.pellania.myviews.SoundTrackLayout

class ShrinkWaveformAnimatorListener(
    private val fragment: MainFragment,
    private val toShrinkParams: FrameLayout.LayoutParams,
    private val toShrinkBaseHeight: Int,
    private val toStretchParams: FrameLayout.LayoutParams,
    private val toStretchBaseHeight: Int,
    private val shrinkFirst: Boolean,
    private val gap: Int,
    private val maxHeight: Int,
    private val waveMargin: Int,
    private val waveToShrinkParams: FrameLayout.LayoutParams,
    private val envoToShrinkParams: FrameLayout.LayoutParams,
    private val toShrink: SoundTrackLayout,
    private val toStretch: SoundTrackLayout
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Frames arriving while the fragment is not added are skipped, so the binding is only read
        // while it is.
        if(fragment.isAdded){
            val value = animation.animatedValue as Int

            toShrinkParams.height = toShrinkBaseHeight - value
            toStretchParams.height = toStretchBaseHeight + value

            // Stack the two tracks vertically, separated by the gap
            if (shrinkFirst) {
                // With the shrinking track on top, the growing one starts below its new height
                // plus the gap; for example, height 100 and gap 8 give a top margin of 108.
                toStretchParams.topMargin = toShrinkParams.height + gap
                toShrinkParams.topMargin = 0
            } else {
                toStretchParams.topMargin = 0
                toShrinkParams.topMargin = toStretchParams.height + gap
            }

            // frac is value over maxHeight; for example, waveMargin 20, value 30 and maxHeight 60
            // give frac 0.5, wave margins of 20 - 10 = 10, envelope margins of 5 and marker alpha
            // 0.5.
            val frac = value / (maxHeight * 1f)
            waveToShrinkParams.topMargin = waveMargin - (waveMargin * frac).toInt()
            waveToShrinkParams.bottomMargin = waveMargin - (waveMargin * frac).toInt()

            envoToShrinkParams.topMargin = (waveMargin - (waveMargin * frac).toInt()) / 2
            envoToShrinkParams.bottomMargin = (waveMargin - (waveMargin * frac).toInt()) / 2

            toShrink.startMarker.setAlpha(1f - frac)
            toShrink.endMarker.setAlpha(1f - frac)

            // Assigning the params back is what makes each view lay itself out again with the new
            // sizes.
            toStretch.layoutParams = toStretchParams
            toShrink.layoutParams = toShrinkParams

            toShrink.waveform.layoutParams = waveToShrinkParams
            val binding = fragment.binding!!
            if (binding.voiceTrackLayout.waveformReady) binding.voiceTrackLayout.fillWaveformEnvelope(true)
            if (binding.musicTrackLayout.waveformReady) binding.musicTrackLayout.fillWaveformEnvelope(true)
            if (binding.voiceTrackLayout.waveformReady) binding.voiceTrackLayout.updateEnvelopePath()
            if (binding.musicTrackLayout.waveformReady) binding.musicTrackLayout.updateEnvelopePath()
        }
    }
}

