package app.actions

import app.filters.WaveEnvelope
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
class MainActivityAdLoadCallback(private val fragment: MainFragment, private val kind: Int) :
    Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        when (this.kind) {
            0 -> {
                val view = p1 as RulerDecimal
                val value = (p2 as Number).toFloat()
                val track = fragment.activeTrack
                val filter = track.draggedFilter as WaveEnvelope
                val sound = track.track!!
                // value acts as a fraction of the track length. For example, 0.25 of 44,000
                // samples gives sample 11,000.
                val sampleValue = (value * sound.sampleCount).toInt()
                val sl =
                    (if (track == fragment.mainActivity.voiceTrack) fragment.binding.voiceLayout else fragment.binding.musicLayout)!!

                if (view.id == R.id.start) {
                    // Start and end get the same sample, so the chosen edge becomes a single
                    // point.
                    filter.leftStart = sampleValue
                    filter.leftEnd = sampleValue
                    filter.update()
                } else {
                    filter.rightStart = sampleValue
                    filter.rightEnd = sampleValue
                    filter.update()
                }
                sl.setFilterLevel(filter.level, true)
                if (fragment.wasPlaying) {
                    // While playing, pending handler messages are dropped and one action is posted
                    // after 100 ms. Rapid ruler moves therefore trigger only the last.
                    fragment.handler.removeCallbacksAndMessages(null)
                    fragment.handler.postDelayed(RulerDelayedAction(fragment, 0), 100)
                } else {
                    AudioSessionUtils.applyGlobalVolume()
                }
            }

            else -> {
                val dec = p1 as RulerDecimal
                val value = (p2 as Number).toFloat()

                if (dec.id == R.id.start) {
                    // Truncated toward zero, so 42.9 becomes 42.
                    MainActivity.track1Volume = value.toInt()
                    fragment.binding.voiceLayout.waveform.invalidate()
                } else {
                    MainActivity.track2Volume = value.toInt()
                    fragment.binding.musicLayout.waveform.invalidate()
                }
                if (fragment.wasPlaying) {
                    fragment.handler.removeCallbacksAndMessages(null)
                    fragment.handler.postDelayed(RulerDelayedAction(fragment, 1), 100)
                } else {
                    AudioSessionUtils.applyGlobalVolume()
                }
            }
        }
    }
}
