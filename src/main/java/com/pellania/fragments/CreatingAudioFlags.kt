package com.pellania.fragments

/**
 * Flags set by the creating-audio screen on resume: whether it is going back to the root screen
 * (the creation is finished) or stays and shows its interstitial.
 */
object CreatingAudioFlags {
    @JvmField
    var isGoingBack = false

    @JvmField
    var isMessageShown = false
}
