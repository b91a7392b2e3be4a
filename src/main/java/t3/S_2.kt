package t3

import com.pellania.musicjoiner.AudioSessionUtils
import com.pellania.musicjoiner.MainActivity

/**
 * Body of MainActivity.refreshAudioTrack, run on the IO dispatcher after the volume slider closed
 * with a changed volume: the reel volumes (MainActivity.track1Volume, track2Volume) go to the
 * native engine, which mixes and plays the reels with them.
 */
@Suppress("UNUSED_PARAMETER", "RedundantSuspendModifier")
suspend fun S_2(activity: MainActivity) {
    AudioSessionUtils.applyGlobalVolume()
}
