package app.timeline;

import android.content.Context;

import app.actions.ObjectTriple;

import com.pellania.audio.RawAudioInfo;
import com.pellania.musicjoiner.JNI;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * One audio file of the session (an element of MainActivity.soundFiles and of a reel's
 * FilterTimeline.tracks), and also the decoded stream of a whole reel (FilterTimeline.track).
 * Lengths are in samples per channel.
 */
public final class SoundFile {
    public String path;
    public String title;
    public long mediaId = -1;
    public boolean external;

    /** Position in MainActivity.soundFiles when the session is saved. */
    public int index;
    /** Index of the source handed to the native engine (AudioSessionUtils.setAudioSources). */
    public int audioIndex;
    public boolean enabled = true;
    public int volume = 100;

    /** Gains per step of stepSize frames, kept in the gains file (getFile). */
    public int stepSize;
    public int[] samples;
    /** Load progress of the gains, 0-100. */
    public int progress;
    public boolean ready;
    public ByteBuffer buffer;
    /** Set while the gains load: the last progress reported, the fragment shown and this file. */
    public ObjectTriple gainsLoad;

    // Decoded audio
    public int sampleRate = 44100;
    public int sampleCount;
    public int frames;
    public int samplesPerFrame = 1;
    public int[] peaks;
    public int[] frameOffsets;
    public int[] frameLengths;
    public RawAudioInfo rawInfo;
    /** Playable length (the reel stream: originalLength minus the trimmed-out ranges). */
    public int length;
    public int originalLength;
    public volatile boolean isDecoding;
    public volatile boolean isConverting;

    public SoundFile() {
    }

    public SoundFile(String path, String title, long mediaId, boolean external) {
        this.path = path;
        this.title = title;
        this.mediaId = mediaId;
        this.external = external;
    }

    /** The gains file's name: the audio file's name with ".gains" added. */
    public final String getFileName() {
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        return name + ".gains";
    }

    public final File getFile(Context context) {
        return new File(new File(context.getFilesDir(), "currProj/gains"), getFileName());
    }

    /**
     * Takes the source's rate and length from the engine, which has loaded it under audioIndex, and
     * the gains as the waveform's peaks: one per stepSize frames of 1024 samples.
     */
    public final void readInfo() {
        RawAudioInfo info = JNI.companion.getRawAudioInfo(audioIndex);
        if (info != null) {
            rawInfo = info;
            sampleRate = info.getSampleRate();
            sampleCount = originalLength = length = info.getNumSamples();
        }
        if (samples != null) {
            peaks = samples;
            frames = samples.length;
            samplesPerFrame = Math.max(1, stepSize);
        }
    }

    /** mediaId, external, path, title and stepSize joined by "@#%" (AudioSessionUtils.restoreSoundFiles). */
    public final String serialize() {
        return mediaId + "@#%" + external + "@#%" + path + "@#%" + title + "@#%" + stepSize;
    }
}
