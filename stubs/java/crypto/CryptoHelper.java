/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package crypto;

import android.media.MediaCodec;

/** Crypto helpers (ExoPlayer copy): newPattern() = an empty encryption pattern. */
public final class CryptoHelper {
    private CryptoHelper() {}

    public static MediaCodec.CryptoInfo.Pattern newPattern() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }
}
