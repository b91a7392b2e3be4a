/*
 * Drives each frame of the opposite animation: one track layout grows by the animated value and
 * the other shrinks by it, both measured from one shared base height. The tracks stay stacked with
 * the gap, the growing track's waveform margins widen from zero, and its start and end markers
 * fade in. This listener does not check that the fragment is still added. It then refreshes the
 * envelopes of whichever tracks have a ready waveform.
 */
package app.actions

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.pellania.fragments.MainFragment
import com.pellania.myviews.SoundTrackLayout

class StretchWaveformAnimatorListener(
    private val toShrinkParams: FrameLayout.LayoutParams,
    private val baseHeight: Int,
    private val toStretchParams: FrameLayout.LayoutParams,
    private val stretchFirst: Boolean,
    private val gap: Int,
    private val maxHeight: Int,
    private val waveMargin: Int,
    private val waveToStretchParams: FrameLayout.LayoutParams,
    private val envoToStretchParams: FrameLayout.LayoutParams,
    private val toStretch: SoundTrackLayout,
    private val toShrink: SoundTrackLayout,
    private val fragment: MainFragment
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int

        toShrinkParams.height = baseHeight - value
        toStretchParams.height = baseHeight + value

        // Stack the two tracks vertically, separated by the gap
        if (stretchFirst) {
            toStretchParams.topMargin = 0
            // With the growing track on top, the shrinking one sits below the new stretched height
            // plus the gap.
            toShrinkParams.topMargin = toStretchParams.height + gap
        } else {
            toStretchParams.topMargin = toShrinkParams.height + gap
            toShrinkParams.topMargin = 0
        }

        // mr is twice waveMargin scaled by frac; for example, waveMargin 20, value 30 and
        // maxHeight 60 give frac 0.5 and mr 20, hence wave margins of 20, envelope margins of 10
        // and marker alpha 0.5.
        val frac = value / (maxHeight * 1f)
        val mr = waveMargin * frac * 2
        waveToStretchParams.topMargin = mr.toInt()
        waveToStretchParams.bottomMargin = mr.toInt()

        envoToStretchParams.topMargin = mr.toInt() / 2
        envoToStretchParams.bottomMargin = mr.toInt() / 2

        toStretch.startMarker.setAlpha(frac)
        toStretch.endMarker.setAlpha(frac)

        toStretch.layoutParams = toStretchParams
        toShrink.layoutParams = toShrinkParams

        toStretch.waveform.layoutParams = waveToStretchParams
        // Both tracks are refreshed because both heights change on every frame.
        val binding = fragment.binding!!
        if (binding.voiceTrackLayout.waveformReady)
            binding.voiceTrackLayout.fillWaveformEnvelope(true)
        if (binding.musicTrackLayout.waveformReady)
            binding.musicTrackLayout.fillWaveformEnvelope(true)
        if (binding.voiceTrackLayout.waveformReady)
            binding.voiceTrackLayout.updateEnvelopePath()
        if (binding.musicTrackLayout.waveformReady)
            binding.musicTrackLayout.updateEnvelopePath()

    }
}

