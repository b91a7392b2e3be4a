/*
 * Java bridge to the library loaded as "native", which is loaded and initialized once when the
 * class is first used. Companion methods are mostly native calls that set up sources, reels,
 * trims, splits, filters, volume and normalization factors; getRawSamples wraps one native read in
 * a lock and a callback. Each JNI instance holds a PlaybackCallbacks listener, and
 * updateJniWorkProgress and handleFrameGains pass progress and results on to it.
 */
package com.pellania.musicjoiner;

import androidx.annotation.Keep;

import com.pellania.audio.RawAudioInfo;

import kotlin.jvm.functions.Function0;

import java.nio.ByteBuffer;

import app.media.PlaybackCallbacks;

import kotlin.jvm.internal.Intrinsics;

public final class JNI {
    /**
     * Static fields and blocks run in textual order, so companion already exists when the block
     * below calls initialize() on it.
     */
    public static final Companion companion = new Companion();

    static {
        // Loading the library must precede initialize(), or the native call fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("native");

        companion.initialize();
    }

    public static final Object LOCK = new Object();
    /**
     * Starts null; updateJniWorkProgress tolerates that, but handleFrameGains throws unless it is
     * set.
     */
    public PlaybackCallbacks listener;

    // The native side answers with a status code: -1024 and -100 are special results, anything else is forwarded.
    public static void handleFrameGains(final JNI jni, final ByteBuffer frameGains, final int index, final int count) {
        // A null buffer throws NullPointerException here, before the native call.
        Intrinsics.checkNotNullParameter(frameGains, "$frameGains");
        // -1024 calls onWorkFailed, -100 calls onWorkCancelled, and every other code calls onWorkDone(null).
        // listener must be set first, because each branch throws if it is null.
        final int status = jni.getFrameGainsJni(frameGains, index, count);
        if (status == -1024) {
            final PlaybackCallbacks playbackCallbacks = jni.listener;
            Intrinsics.checkNotNull(playbackCallbacks);
            playbackCallbacks.onWorkFailed();
        } else if (status != -100) {
            final PlaybackCallbacks playbackCallbacks = jni.listener;
            Intrinsics.checkNotNull(playbackCallbacks);
            playbackCallbacks.onWorkDone(null);
        } else {
            final PlaybackCallbacks playbackCallbacks = jni.listener;
            Intrinsics.checkNotNull(playbackCallbacks);
            playbackCallbacks.onWorkCancelled();
        }
    }

    @Keep
    public final native int renderAudio(final String path);

    @Keep
    public final void updateJniWorkProgress(final int progress) {
        // Progress is dropped, not queued, while no listener is set.
        final PlaybackCallbacks playbackCallbacks = this.listener;
        if (playbackCallbacks != null) {
            playbackCallbacks.onWorkProgress(progress);
        }
    }

    @Keep
    private final native int getFrameGainsJni(final ByteBuffer buffer, final int index, final int count);

    @Keep
    public static final class Companion {

        public final native int setAudioSources(final String[] paths);

        public final native void initialize();

        public final native void setBitrate(final int bitrate);

        public final native void updateTrimsArray(final int[] trims, final int n, final int mode);

        public final native void updateFiltersArray(final float[] filters, final int n, final int mode);

        public final native boolean sourcesAreLoaded();

        public final native void updateSplitsArray(final int[] splits, final int n, final int mode);

        public final native RawAudioInfo getRawAudioInfo(final int index);

        public final native void stopItJni(final boolean cancel, final int value);

        /**
         * Cancelling is stopItJni with true; getRawSamples calls the same method with false before
         * each read.
         */
        public final void cancelAudioCreation() {
            this.stopItJni(true, 0);
        }

        public final native boolean isSourceLoaded(final String path);

        public final native boolean seekAudioSample(final int track, final int position, final int[] result);

        public final native void setReelSources(final int reel, final int[] sources);

        public final void getRawSamples(final ByteBuffer samples, final int n, final int n2, final Function0 onSamplesGotten) {
            Intrinsics.checkNotNullParameter(samples, "samples");
            Intrinsics.checkNotNullParameter(onSamplesGotten, "onSamplesGotten");
            // Called before taking LOCK, so it is not serialized with other readers; only the
            // native read below is.
            this.stopItJni(false, 0);
            int status;
            synchronized (JNI.LOCK) {
                try {
                    // n and n2 go through as the start and count of the native read, and holding
                    // JNI.LOCK keeps callers that lock on it from running it at once.
                    status = companion.getRawSamplesJni(samples, n, n2);
                }
                catch (final Exception ex) {
                    // Returning inside synchronized still releases LOCK, but any exception is
                    // swallowed and the callback skipped, so the caller gets no signal of the
                    // failure.
                    return;
                }
            }
            // Only status 0 runs onSamplesGotten; any other status is silently ignored.
            if (status == 0) {
                onSamplesGotten.invoke();
            }
        }

        private final native int getRawSamplesJni(final ByteBuffer samples, final int start, final int count);

        public final native void updateGlobalVolume(final float[] volumes, final int n);

        public final native void setNormFactors(final float[] factors);

        public final native float[] getNormFactors();

        public final native void releaseAudioSource(final String path);

        /**
         * Private, so the static JNI.companion is the only instance.
         */
        private Companion() {
        }
    }
}
