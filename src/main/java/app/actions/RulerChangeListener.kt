package app.actions

import clips.WaveEnvelope
import com.pellania.fragments.MainFragment
import com.pellania.musicjoiner.AudioSessionUtils
import com.pellania.musicjoiner.MainActivity
import com.pellania.musicjoiner.R
import com.pellania.myviews.RulerDecimal
import kotlin.jvm.internal.Lambda

/**
 * Ruler callback receiving a RulerDecimal and a number. Kind 0 moves a WaveEnvelope edge, and any
 * other kind sets a track volume.
 */
class RulerChangeListener(private val fragment: MainFragment, private val kind: Int) :
    Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        when (this.kind) {
            0 -> {
                val ruler = p1 as RulerDecimal
                val value = (p2 as Number).toFloat()
                val track = fragment.activeTrack
                val filter = track.draggedFilter as WaveEnvelope
                val sound = track.track!!
                // value is a ramp length in seconds. For example, 0.25 s at 44,100 Hz gives
                // 11,025 samples.
                val sampleValue = (value * sound.sampleRate).toInt()
                val layout =
                    (if (track == fragment.mainActivity.voiceTrack) fragment.binding.voiceLayout else fragment.binding.musicLayout)!!

                if (ruler.id == R.id.rulerStart) {
                    // The ramp and its engine value get the same length; updateLevels then fits
                    // both ramps into the region.
                    filter.leftStart = sampleValue
                    filter.leftEnd = sampleValue
                    filter.update()
                } else {
                    filter.rightStart = sampleValue
                    filter.rightEnd = sampleValue
                    filter.update()
                }
                layout.setFilterLevel(filter.level, true)
                if (fragment.wasPlaying) {
                    // While playing, pending handler messages are dropped and one action is posted
                    // after 100 ms. Rapid ruler moves therefore trigger only the last.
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
                    // Truncated toward zero, so 42.9 becomes 42.
                    MainActivity.track1Volume = value.toInt()
                    fragment.binding.voiceLayout.waveform.invalidate()
                } else {
                    MainActivity.track2Volume = value.toInt()
                    fragment.binding.musicLayout.waveform.invalidate()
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

// The ruler's names for the envelope's ramp fields: the start edge is the fade-in ramp and its
// engine value, the end edge the fade-out ramp and its engine value.
private var WaveEnvelope.leftStart: Int
    get() = fadeInSamples
    set(v) { fadeInSamples = v }
private var WaveEnvelope.leftEnd: Int
    get() = endLeft.toInt()
    set(v) { endLeft = v.toFloat() }
private var WaveEnvelope.rightStart: Int
    get() = fadeOutSamples
    set(v) { fadeOutSamples = v }
private var WaveEnvelope.rightEnd: Int
    get() = endRight.toInt()
    set(v) { endRight = v.toFloat() }
private val WaveEnvelope.level: Float get() = endGain
private fun WaveEnvelope.update() = updateLevels()

// The fragment's active track and its two reel layouts under the names this callback uses.
private val MainFragment.activeTrack get() = getActiveTrack()
private val app.databinding.MainBinding?.voiceLayout: com.pellania.myviews.SoundTrackLayout get() = this!!.voiceTrackLayout
private val app.databinding.MainBinding?.musicLayout: com.pellania.myviews.SoundTrackLayout get() = this!!.musicTrackLayout
