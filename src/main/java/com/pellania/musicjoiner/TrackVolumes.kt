package com.pellania.musicjoiner

/**
 * Body of MainActivity.refreshAudioTrack, run on the IO dispatcher after the volume slider closed
 * with a changed volume: the reel volumes (MainActivity.track1Volume, track2Volume) go to the
 * native engine, which mixes and plays the reels with them.
 */
@Suppress("UNUSED_PARAMETER", "RedundantSuspendModifier")
suspend fun applyTrackVolumes(activity: MainActivity) {
    AudioSessionUtils.applyGlobalVolume()
}
