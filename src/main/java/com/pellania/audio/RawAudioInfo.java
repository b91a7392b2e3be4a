package com.pellania.audio;

/**
 * What the native engine tells of a loaded source (JNI.Companion.getRawAudioInfo): its sample rate,
 * channel count, length in samples per channel, and the size of the frames it decodes in.
 */
public final class RawAudioInfo {
    private final int sampleRate;
    private final int channels;
    private final int numSamples;
    private final int frameSize;

    public RawAudioInfo(final int sampleRate, final int channels, final int numSamples, final int frameSize) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.numSamples = numSamples;
        this.frameSize = frameSize;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public int getChannels() {
        return this.channels;
    }

    public int getNumSamples() {
        return this.numSamples;
    }

    public int getFrameSize() {
        return this.frameSize;
    }
}
