/*
 * Builds an engine session from two WAV files, one per reel, with a trim and a fade on the voice
 * reel, then checks the rendered mix sample by sample. Each test calls loadSession first. It hands
 * the sources to the engine, pushes each reel's splits and filters, sets the reel sources, offsets
 * and global volume, then seeks to the start. The engine's state is shared across tests, so
 * stopItJni(false, 0) runs before the render in one test and after the cancel in the other.
 */
package com.pellania.musicjoiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.timeline.FilterTimeline;
import app.timeline.SoundFile;
import clips.SegmentRange;
import clips.FadeIn;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine as AudioSessionUtils and RenderAudioTask hand it a session. */
@RunWith(RobolectricTestRunner.class)
public class NativeEngineTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FilterTimeline voice;
    private FilterTimeline music;

    private void loadSession() throws Exception {
        SoundFile v = new SoundFile(Wav.write(tmp.newFile("voice.wav"), 44100, 1, Wav.constant(1000, 1000)).getPath(), "voice", -1, true);
        SoundFile m = new SoundFile(Wav.write(tmp.newFile("music.wav"), 44100, 1, Wav.constant(500, 100)).getPath(), "music", -1, true);
        ArrayList<SoundFile> all = new ArrayList<>();
        all.add(v);
        all.add(m);
        // 0 means the engine took both sources.
        assertEquals(0, AudioSessionUtils.setAudioSources(all));
        voice = new FilterTimeline(null, 0, 2);
        voice.tracks.add(v);
        music = new FilterTimeline(null, 1, 2);
        music.tracks.add(m);
        // A trim of samples 100-200 and a fade in over the first 100 samples of the voice reel.
        voice.filters.add(new SegmentRange(100, 200));
        voice.filters.add(new FadeIn(0f, 1f, 0, 100));
        // The visible filters are rebuilt from the filter list before the splits reach the engine.
        voice.rebuildVisibleFilters();
        voice.pushSplitsToNative();
        music.pushSplitsToNative();
        AudioSessionUtils.applyTrimsAndFilters(voice);
        AudioSessionUtils.applyTrimsAndFilters(music);
        AudioSessionUtils.setReelSources(voice.tracks, music.tracks);
        AudioSessionUtils.setReelOffsets(0, 0);
        AudioSessionUtils.applyGlobalVolume();
        JNI.companion.seekAudioSample(0, MainActivity.trackCount, MainActivity.tmpLocation);
    }

    @Test
    public void rendersBothReelsTrimmedAndFaded() throws Exception {
        loadSession();
        JNI.companion.stopItJni(false, 0);
        File out = new File(tmp.getRoot(), "mix.wav");
        assertEquals(0, new JNI().renderAudio(out.getPath()));
        short[] mix = Wav.read(out);
        // The voice reel's 1000 samples lose the 100 that are trimmed, leaving 900; the music's
        // 500 samples end inside them.
        assertEquals(900, mix.length);
        // Worked values: at 0 the fade gives the voice 0, leaving the music's 100; at 50 the voice
        // is half of 1000, so 500 + 100 = 600; from 100 to 499 the two sum to 1100; at 500 the
        // music has ended, leaving 1000.
        assertEquals(100, mix[0]);
        assertEquals(600, mix[50]);
        assertEquals(1100, mix[100]);
        assertEquals(1100, mix[499]);
        assertEquals(1000, mix[500]);
    }

    @Test
    public void stoppedRenderReturnsTheStopCodeAndLeavesNoFile() throws Exception {
        loadSession();
        // A cancel set before the render makes it return -100 and write no file.
        JNI.companion.cancelAudioCreation();
        File out = new File(tmp.getRoot(), "stopped.wav");
        assertEquals(-100, new JNI().renderAudio(out.getPath()));
        assertFalse(out.exists());
        // Clears the stop state again, since the engine outlives the test.
        JNI.companion.stopItJni(false, 0);
    }
}
