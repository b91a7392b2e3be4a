/*
 * Applies a ruler's new value to the playback settings. Kind 0 turns the value into a fade length
 * in samples on the active track's SmoothAttenuator and shows the resulting end gain on that
 * track's layout. Other kinds store the value as a whole-number track volume and redraw that
 * waveform. While the fragment is playing, the change is carried out by a delayed action instead
 * of applying the global volume at once.
 */
package app.actions

import clips.SmoothAttenuator
import com.pellania.fragments.MainFragment
import com.pellania.musicjoiner.AudioSessionUtils
import com.pellania.musicjoiner.MainActivity
import com.pellania.musicjoiner.R
import com.pellania.myviews.RulerDecimal
import kotlin.jvm.internal.Lambda

/**
 * Ruler callback receiving a RulerDecimal and a number. Kind 0 moves a SmoothAttenuator edge, and any
 * other kind sets a track volume.
 */
class RulerChangeListener(private val fragment: MainFragment, private val kind: Int) :
    Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        when (this.kind) {
            0 -> {
                val ruler = p1 as RulerDecimal
                val value = (p2 as Number).toFloat()
                val track = fragment.getActiveTrack()
                // Kind 0 assumes the active filter is a SmoothAttenuator; any other filter type
                // fails this cast, and a track without a sound fails the !! below.
                val filter = track.activeFilter as SmoothAttenuator
                val sound = track.track!!
                // value is a ramp length in seconds. For example, 0.25 s at 44,100 Hz gives
                // 11,025 samples.
                val sampleValue = (value * sound.sampleRate).toInt()
                // The voice track is drawn in voiceTrackLayout, and every other track in
                // musicTrackLayout.
                val layout =
                    if (track == fragment.mainActivity.voiceTrack) fragment.binding!!.voiceTrackLayout else fragment.binding!!.musicTrackLayout

                // The start ruler sets the fade-in and every other ruler sets the fade-out.
                if (ruler.id == R.id.rulerStart) {
                    // The ramp and its engine value get the same length; updateLevels then fits
                    // both ramps into the region.
                    filter.fadeInSamples = sampleValue
                    filter.appliedFadeIn = sampleValue.toFloat()
                    filter.updateLevels()
                } else {
                    filter.fadeOutSamples = sampleValue
                    filter.appliedFadeOut = sampleValue.toFloat()
                    filter.updateLevels()
                }
                layout.setFilterLevel(filter.endGain, true)
                if (fragment.wasPlaying) {
                    // Dropping every pending callback before posting means that rapid ruler moves
                    // leave only one delayed action, which runs 100 ms after the last move.
                    fragment.handler!!.removeCallbacksAndMessages(null)
                    fragment.handler!!.postDelayed(RulerDelayedAction(fragment, 0), 100)
                } else {
                    AudioSessionUtils.applyGlobalVolume()
                }
            }

            else -> {
                val ruler = p1 as RulerDecimal
                val value = (p2 as Number).toFloat()

                if (ruler.id == R.id.rulerStart) {
                    // The value is truncated toward zero, so 72.9 becomes a volume of 72. The
                    // start ruler belongs to track 1 and the voice layout.
                    MainActivity.track1Volume = value.toInt()
                    fragment.binding!!.voiceTrackLayout.waveform.invalidate()
                } else {
                    MainActivity.track2Volume = value.toInt()
                    fragment.binding!!.musicTrackLayout.waveform.invalidate()
                }
                if (fragment.wasPlaying) {
                    fragment.handler!!.removeCallbacksAndMessages(null)
                    fragment.handler!!.postDelayed(RulerDelayedAction(fragment, 1), 100)
                } else {
                    AudioSessionUtils.applyGlobalVolume()
                }
            }
        }
    }
}

