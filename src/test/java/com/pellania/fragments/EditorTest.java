package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.dialog.ConfirmDialog;
import app.media.ActionItem;
import app.media.MediaItem;
import app.media.TrackListAdapter2;
import app.timeline.FilterTimeline;
import app.timeline.SoundFile;

import clips.Clip;
import clips.WaveLeft;
import clips.WaveRight;

import com.pellania.musicjoiner.AudioSessionUtils;
import com.pellania.musicjoiner.JNI;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;
import com.pellania.musicjoiner.Wav;
import com.pellania.myviews.SoundTrackLayout;

import java.io.File;
import java.util.Collections;
import java.util.List;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The editor with a WAV file on each reel, driven through its buttons, menus and the finger; after
 * each edit the reel model is checked, and the mix the engine makes from what it was handed.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;
    private MainFragment editor;
    private FilterTimeline voice;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        NavHostFragment navHost = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** As a user adds a file: chosen, loaded on the reel's sound files screen, confirmed. */
    private void addToReel(int reel, File wav) throws Exception {
        activity.trackToUpdate = reel;
        activity.addSelectedSongs(Collections.singletonList(new MediaItem(wav.getName(), "", wav.getPath(), -1, true)));
        ((MainFragment) shown()).handleImportAction(R.id.pickSingleWAV);
        idle();
        SoundFilesFragment screen = (SoundFilesFragment) shown();
        for (int wait = 0; wait < 300; wait++) {
            boolean ready = true;
            for (Object file : activity.soundFiles) ready &= ((SoundFile) file).ready;
            if (ready) break;
            Thread.sleep(20);
            idle();
        }
        screen.binding.f.performClick();
        idle();
    }

    @Before
    public void loadBothReels() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        idle();
        addToReel(0, Wav.write(tmp.newFile("voice.wav"), 8000, 1, Wav.constant(8000 * 40, 1000)));
        addToReel(1, Wav.write(tmp.newFile("music.wav"), 8000, 1, Wav.constant(8000 * 40, 500)));
        editor = (MainFragment) shown();
        voice = activity.getVoiceTrack();
        // The engine outlives each test's app: it gets the reels as this start left them.
        for (FilterTimeline reel : new FilterTimeline[] {voice, activity.getMusicTrack()}) {
            reel.pushSplitsToNative();
            AudioSessionUtils.applyTrimsAndFilters(reel);
        }
        AudioSessionUtils.setReelOffsets(0, 0);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private void select(SoundTrackLayout reel, float x0, float x1) {
        float y = reel.getWaveform().getHeight() / 4f;
        touch(reel.getWaveform(), MotionEvent.ACTION_DOWN, x0, y);
        for (int step = 1; step <= 4; step++) {
            touch(reel.getWaveform(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 4, y);
        }
        touch(reel.getWaveform(), MotionEvent.ACTION_UP, x1, y);
    }

    private void click(int id) {
        editor.binding.getRoot().findViewById(id).performClick();
        idle();
    }

    /** The mix of both reels from what the editor handed the engine, as the export renders it. */
    private short[] mix() throws Exception {
        JNI.companion.seekAudioSample(0, MainActivity.trackCount, MainActivity.tmpLocation);
        JNI.companion.stopItJni(false, 0);
        File out = new File(tmp.getRoot(), "mix.wav");
        assertEquals(0, new JNI().renderAudio(out.getPath()));
        return Wav.read(out);
    }

    /** A fade in over a selection of the voice reel. */
    private Clip fadeIn() {
        select(editor.binding.voiceTrackLayout, 20, 120);
        click(R.id.filFadeIn);
        return voice.filters.get(0);
    }

    @Test
    public void fadeInOnASelectionReachesTheMix() throws Exception {
        assertEquals(1500, mix()[100000]);
        Clip fade = fadeIn();
        assertTrue(fade instanceof WaveLeft);
        assertEquals(voice.pixelsToSamples(20), fade.start);
        assertEquals(voice.pixelsToSamples(120), fade.end);
        short[] mix = mix();
        assertEquals(500, mix[fade.start]);            // the voice starts silent
        assertEquals(1000, mix[(fade.start + fade.end) / 2]);
        assertEquals(1500, mix[fade.end + 10]);
    }

    @Test
    public void playerPanelPlaysPausesAndSeeks() throws Exception {
        editor.binding.playerPlayPause.performClick();
        idle();
        assertTrue(editor.audioPlayer.isPlaying());
        editor.binding.playerPlayPause.performClick();
        idle();
        assertFalse(editor.audioPlayer.isPlaying());

        SeekBar bar = editor.binding.seekBar;
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getMax() / 2, true);
        idle();
        assertEquals(20f, editor.audioPlayer.position, 0.01f);   // half of the 40 s reels
        assertEquals(voice.durationToPixels(20.0), voice.volumeLevel);
    }

    @Test
    public void backConfirmsTheEditClosesTheProjectThenAsksToExit() throws Exception {
        // The voice reel's options menu, then its edit item: the reel's level filter is edited.
        click(R.id.qmVoiceOptions);
        RecyclerView menu = (RecyclerView) activity.binding.j;
        List<?> items = ((TrackListAdapter2) menu.getAdapter()).differ.getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            if (((ActionItem) items.get(i)).id == 2131361887) menu.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        idle();
        assertTrue(voice.isLoaded);
        assertTrue(voice.filters.get(0) instanceof WaveRight);

        activity.onBackPressed();   // confirms the edit: the engine gets the half level
        idle();
        assertFalse(voice.isLoaded);
        assertEquals(1, voice.filters.size());
        assertEquals(1000, mix()[100000]);

        activity.onBackPressed();   // the edit is unsaved: the app asks to save it
        idle();
        ConfirmDialog ask = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        ask.binding.cancel.performClick();   // not saved: the project closes
        idle();
        assertTrue(voice.tracks.isEmpty() && activity.getMusicTrack().tracks.isEmpty());

        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ExitWithAdDialog").isAdded());
    }
}
