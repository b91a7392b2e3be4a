/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import android.media.MediaCodecInfo;

/**
 * Media codec list (the SDK's copy of ExoPlayer's MediaCodecListCompat): f = getCodecInfoAt,
 * i = getCodecCount, c = isFeatureSupported, l = isFeatureRequired, b = secureDecodersExplicit.
 */
public interface NI {
    MediaCodecInfo f(int index);

    int i();

    boolean c(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    boolean l(String feature, MediaCodecInfo.CodecCapabilities capabilities);

    boolean b();
}
