/*
 * Streams a reel's decoded samples to an AudioTrack. The constructor sizes the track for mono
 * 16-bit audio at the file's sample rate, play() copies chunks from the engine into it, and stop()
 * ends that loop. play() only loops while looping is true, so looping must be set before play()
 * starts on playbackThread.
 */
package app.timeline;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.pellania.musicjoiner.JNI;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kotlin.Unit;

/**
 * Plays a reel: 16-bit mono PCM read from the engine (JNI.Companion.getRawSamples) from position
 * on, written to an AudioTrack by playbackThread (see play()).
 */
public final class AudioSource {
    /**
     * Counted in samples; the buffers hold CHUNK * 2 bytes because each 16-bit sample takes two
     * bytes.
     */
    public static final int CHUNK = 4096;

    public final Context context;
    public final SoundFile soundFile;
    public AudioTrack audioTrack;
    public ByteBuffer buffer;
    public Thread playbackThread;
    public volatile boolean playing;
    public volatile boolean looping;
    /** The next sample to play. */
    public volatile int position;

    public AudioSource(Context context, SoundFile soundFile) {
        this.context = context;
        this.soundFile = soundFile;
        this.buffer = ByteBuffer.allocateDirect(CHUNK * 2).order(ByteOrder.LITTLE_ENDIAN);
        int minSize = AudioTrack.getMinBufferSize(soundFile.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // The track buffer is at least one chunk (8192 bytes), even when the platform minimum is
        // smaller.
        this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, soundFile.sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minSize, CHUNK * 2), AudioTrack.MODE_STREAM);
    }

    public final boolean isPlaying() {
        return playing;
    }

    /** Stops the feeding thread and the AudioTrack. */
    public final void stop() {
        looping = false;
        Thread thread = playbackThread;
        // The join is skipped when stop() runs on the playback thread itself, since that thread
        // would wait on itself; the wait is capped at 500 ms.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(500);
            } catch (InterruptedException ignored) {
            }
        }
        playbackThread = null;
        // Pausing and then flushing drops the queued audio, so a later play starts at position.
        if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            audioTrack.pause();
            audioTrack.flush();
        }
        playing = false;
    }

    public final void seekTo(int frame) {
        position = frame < 0 ? 0 : frame;
    }

    /** The body of the playback thread: feeds the AudioTrack until it is paused or stopped. */
    public final void play() {
        playing = true;
        while (looping && playing && position < soundFile.length) {
            // For example, a length of 10000 at position 8192 gives a count of 1808, the last
            // partial chunk.
            int count = Math.min(CHUNK, soundFile.length - position);
            final boolean[] got = new boolean[1];
            buffer.clear();
            JNI.companion.getRawSamples(buffer, position, count, () -> {
                got[0] = true;
                return Unit.INSTANCE;
            });
            // got stays false unless the engine runs the callback before getRawSamples returns,
            // and then playback ends.
            if (!got[0]) {
                break;
            }
            byte[] bytes = new byte[count * 2];
            buffer.position(0);
            buffer.get(bytes, 0, bytes.length);
            // A negative return is an AudioTrack error code, and it ends playback.
            if (audioTrack.write(bytes, 0, bytes.length) < 0) {
                break;
            }
            position += count;
        }
        looping = false;
        playing = false;
    }
}
