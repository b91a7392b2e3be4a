/*
 * Launches MainActivity in Robolectric as the launcher would, with MediaStoreProvider serving the
 * media authority, and before each test puts a 60 s WAV on the voice reel through
 * Editor.addToReel. The tests then act on the SoundFile, reel layout and FilterTimeline that the
 * setup stores, using touches, clicks and a seek bar, and call idle so that posted work has run
 * before each assert.
 */
package com.pellania.myviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.timeline.FilterTimeline;
import app.timeline.SoundFile;

import clips.FadeIn;

import com.pellania.audio.WaveformView;
import com.pellania.fragments.Editor;
import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;
import com.pellania.musicjoiner.Wav;

import java.util.Collections;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A WAV file added to the voice reel goes through the sound files screen, where the engine loads
 * it and scans its gains, and comes back to the editor as the reel's waveform; the reel is then
 * driven with the finger and the editor's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ReelLoadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    private SoundFile file;
    private SoundTrackLayout reel;
    private FilterTimeline voice;

    /**
     * Runs the tasks queued on the main looper, so work the app has posted has happened before the
     * next line reads state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The voice reel gets a 60 s file: chosen, loaded on the sound files screen, confirmed. */
    @Before
    public void loadVoiceReel() throws Exception {
        // Registered before the activity is built, so the app's first MediaStore calls already
        // reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        idle();
        // 8000 * 60 = 480,000 samples at 8000 per second make the 60 s named above.
        Editor.addToReel(activity, 0, Wav.write(tmp.newFile("voice.wav"), 8000, 1, Wav.constant(8000 * 60, 1000)));
        file = (SoundFile) activity.soundFiles.get(0);
        // Read after addToReel has gone back to the editor, which is then the fragment shown.
        reel = ((MainFragment) Editor.shown(activity)).binding.voiceTrackLayout;
        voice = reel.getSoundTrack();
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        Editor.touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Four equal move steps; a drag from x 20 to 120 moves to 45, 70, 95 and 120.
        for (int step = 1; step <= 4; step++) {
            Editor.touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 4, y0 + (y1 - y0) * step / 4);
        }
        Editor.touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void theScannedFileIsDrawnWithTheEnginesRateAndLength() {
        assertTrue(file.ready);
        // 60 s at 44100 Hz is 2,646,000 samples, and 2,646,000 / 1024 ≈ 2583.98 rounds up to 2584.
        assertEquals(2584, file.samples.length);   // one gain per 1024 samples at 44100 Hz, the last one short
        assertEquals(1000, file.samples[5]);
        assertTrue(reel.getWaveformReady());
        assertEquals(Editor.RATE, voice.track.sampleRate);
        assertEquals(Editor.RATE * 60, voice.track.length);
        assertNotNull(reel.getWaveform().mOriginalHeights);
    }

    /** Each time label of a frame of the reel reads the time of the reel under it (m:ss). */
    private void assertTheRulerReadsTheReelsTime(Editor.Texts frame) {
        assertFalse(frame.texts.isEmpty());
        for (int i = 0; i < frame.texts.size(); i++) {
            String[] time = frame.texts.get(i).split(":");
            // Adding the scroll offset turns the label's centre, which is in view coordinates,
            // into a pixel of the whole reel, the unit that pixelsToSeconds takes.
            int x = reel.getWaveform().scrollOffset + Math.round(frame.centres.get(i));
            // A label such as 1:05 reads 65 s; the 1 s tolerance covers the fraction of a second
            // that m:ss cannot show.
            assertEquals(voice.pixelsToSeconds(x), Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]), 1.0);
        }
    }

    @Test
    public void theTimeRulerReadsTheReelsSecondsAlsoWhenLaidOutWider() {
        WaveformView waveform = reel.getWaveform();
        int width = waveform.getWidth();
        assertTheRulerReadsTheReelsTime(Editor.Texts.of(waveform));
        Editor.Texts wider = Editor.widenAndDraw(activity, waveform);
        assertTheRulerReadsTheReelsTime(wider);
        assertTrue(Collections.max(wider.centres) > width);   // labels on the new part too
    }

    @Test
    public void aDragSelectsTheRangeAndATapSeeksTheBall() {
        int height = reel.getWaveform().getHeight();
        drag(reel.getWaveform(), 20, height / 4f, 120, height / 4f);
        assertTrue(reel.getHasSelection());
        assertEquals(20, voice.leftMarkerX);
        assertEquals(120, voice.rightMarkerX);

        // A down and an up at one point with no move between them make a tap.
        Editor.touch(reel.getWaveform(), MotionEvent.ACTION_DOWN, 70, height / 4f);
        Editor.touch(reel.getWaveform(), MotionEvent.ACTION_UP, 70, height / 4f);
        assertEquals(70, voice.playbackPos);
        // Delta 0: the time must be exactly the reel's conversion of pixel 70.
        assertEquals(voice.pixelsToSeconds(70), reel.getTimeOfTheLastTap(), 0f);
    }

    @Test
    public void aZoomStepChangesTheScale() {
        MainFragment editor = (MainFragment) Editor.shown(activity);
        int level = voice.zoomLevel;
        float factor = reel.getWaveform().mZoomFactorByZoomLevel;
        int width = voice.maxWidth;
        // The zoom bar is looked up only after this click and the idle that follows it.
        editor.binding.getRoot().findViewById(R.id.qmZoom).performClick();
        idle();
        ViewGroup bar = editor.binding.content.findViewById(R.id.zoomContainer);
        SeekBar seekBar = (SeekBar) bar.getChildAt(0);
        seekBar.setProgress(seekBar.getProgress() - 1);   // one step out
        idle();
        // A lower progress must give one zoom level more and change both the drawn scale and the
        // width.
        assertEquals(level + 1, voice.zoomLevel);
        assertTrue(reel.getWaveform().mZoomFactorByZoomLevel != factor);
        assertTrue(voice.maxWidth != width);
    }

    @Test
    public void draggingAFadesEnvelopePointChangesItsLevel() {
        int height = reel.getWaveform().getHeight();
        drag(reel.getWaveform(), 20, height / 4f, 120, height / 4f);
        ((MainFragment) Editor.shown(activity)).binding.getRoot().findViewById(R.id.filFadeIn).performClick();
        idle();
        FadeIn fade = (FadeIn) voice.activeFilter;
        int[] points = reel.getEnvolvente().points;
        float before = fade.endLevel;
        // points is read as x,y pairs, with [2] and [3] as the second point; that point is dragged
        // straight down by a quarter of the height, and the lower point must give a smaller
        // endLevel.
        drag(reel.getEnvolvente(), points[2], points[3], points[2], points[3] + height / 4f);
        assertTrue(fade.endLevel < before);
    }
}
