package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.audio.dialog.AudioSettingsDialog;
import app.audio.dialog.ConfirmDialog;
import app.timeline.FilterTimeline;

import com.pellania.musicjoiner.AudioSessionUtils;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;
import com.pellania.musicjoiner.Wav;
import com.pellania.myviews.SoundTrackLayout;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The editor's export: a WAV file on each reel, the export dialog set to WAV, the creating screen
 * running AudioCreatorWorker in WorkManager, and the created file in the MediaStore; or the
 * creation cancelled from the creating screen; and a moved music reel, still moved once back.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatingAudioTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void launchWithBothReels() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        AudioSessionUtils.setReelOffsets(0, 0);   // as a process starts: the reels are not moved
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Robolectric does not start the manifest's providers, so WorkManager is set up here as its
        // initializer there would (as androidx.work.testing does), its tasks on the calling thread.
        Configuration config = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(activity.getApplicationContext(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.POST_NOTIFICATIONS);
        idle();
        Editor.addToReel(activity, 0, Wav.write(tmp.newFile("voice.wav"), 8000, 1, Wav.constant(8000 * 3, 1000)));
        Editor.addToReel(activity, 1, Wav.write(tmp.newFile("music.wav"), 8000, 1, Wav.constant(8000 * 2, 2000)));
        // A process starts with an empty engine, but the engine stays loaded across this JVM's
        // tests: it is given the editor's (unedited) reels as the editing actions give them.
        for (FilterTimeline reel : new FilterTimeline[] {activity.getVoiceTrack(), activity.getMusicTrack()}) {
            reel.pushSplitsToNative();
            AudioSessionUtils.applyTrimsAndFilters(reel);
        }
    }

    @Test
    public void exportAsWavSavesTheMixInMediaStoreAndShowsTheResult() throws Exception {
        export();
        CreatingAudioFragment screen = (CreatingAudioFragment) shown();
        idle();
        waitFor(() -> screen.getBinding() != null && screen.getBinding().completedPanel.getVisibility() == View.VISIBLE);

        try (Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_data", "relative_path"}, "_display_name = ?", new String[] {"Mix.wav"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Music/Music Joiner/", c.getString(1));
            short[] mix = Wav.read(new File(c.getString(0)));
            assertEquals(Editor.RATE * 3, mix.length);   // the longer reel
            assertTrue(mix[0] > mix[Editor.RATE * 3 - 1]);   // both reels, then the voice alone
        }
        assertEquals("wav", screen.getBinding().formatText.getText().toString());
        assertEquals(View.GONE, screen.getBinding().creatingPanel.getVisibility());
    }

    @Test
    public void cancelledExportLeavesNoFileAndReturnsToTheEditor() throws Exception {
        export();
        activity.onBackPressed();   // asks whether to cancel; the render waits meanwhile
        idle();
        // The render has begun and waits at its first progress.
        waitFor(() -> workInfo() != null && workInfo().getProgress().getInt("work_progress", -1) == 0);
        ConfirmDialog ask = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        ask.binding.ok.performClick();
        waitFor(() -> workInfo().getState().isFinished());
        idle();

        assertTrue(shown() instanceof MainFragment);
        assertEquals(WorkInfo.State.FAILED, workInfo().getState());
        try (Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        assertFalse(new File(com.pellania.musicjoiner.NewAudioSettings.outputPath).exists());
    }

    @Test
    public void aMovedMusicReelStaysMovedAfterAnExport() throws Exception {
        SoundTrackLayout music = ((MainFragment) shown()).binding.musicTrackLayout;
        float y = music.getWaveform().getHeight() / 4f;   // the music reel dragged to the right
        Editor.touch(music.getWaveform(), MotionEvent.ACTION_DOWN, 100, y);
        for (int step = 1; step <= 4; step++) {
            Editor.touch(music.getWaveform(), MotionEvent.ACTION_MOVE, 100 + 10 * step, y);
        }
        Editor.touch(music.getWaveform(), MotionEvent.ACTION_UP, 140, y);
        int offset = music.getExtraOffsetInSamples();
        assertTrue(offset > 0);
        export();
        waitFor(() -> ((CreatingAudioFragment) shown()).getBinding().completedPanel.getVisibility() == View.VISIBLE);
        ((CreatingAudioFragment) shown()).getBinding().closeButton.performClick();   // close: my audios
        idle();
        activity.onBackPressed();   // and back to the editor
        idle();
        music = ((MainFragment) shown()).binding.musicTrackLayout;
        SoundTrackLayout voice = ((MainFragment) shown()).binding.voiceTrackLayout;
        float ball = voice.getWaveform().playbackPos - voice.getWaveform().scrollOffset;   // touched
        Editor.touch(voice.getWaveform(), MotionEvent.ACTION_DOWN, ball, voice.getWaveform().getHeight() / 2f);
        Editor.touch(voice.getWaveform(), MotionEvent.ACTION_UP, ball, voice.getWaveform().getHeight() / 2f);

        export();
        waitFor(() -> ((CreatingAudioFragment) shown()).getBinding().completedPanel.getVisibility() == View.VISIBLE);
        try (Cursor c = activity.getContentResolver().query(MainActivity.createdAudioUri, new String[] {"_data"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            short[] mix = Wav.read(new File(c.getString(0)));
            assertEquals(offset + Editor.RATE * 2, mix.length);   // the music still starts later
            assertEquals(1000, mix[offset - 10]);   // the voice alone, then with the music
            assertEquals(3000, mix[offset + 10]);
        }
        assertEquals(offset, music.getExtraOffsetInSamples());   // as the editor shows it
    }

    /** The editor's export button, then the dialog: name "Mix", format WAV, save. */
    private void export() {
        ((MainFragment) shown()).binding.qmSave.performClick();
        idle();
        AudioSettingsDialog dialog = (AudioSettingsDialog) activity.getSupportFragmentManager().findFragmentByTag("ExportDialog");
        dialog.binding.nameInput.setText("Mix");
        // Robolectric's spinner reports a selection without its view unless told to select for real.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        dialog.binding.formatSpinner.setSelection(2);
        idle();
        System.clearProperty("robolectric.useRealSpinnerSelection");
        assertEquals(View.GONE, dialog.binding.bitrateContainer.getVisibility());   // WAV has no bitrate
        dialog.binding.okButton.performClick();
        // Up to the creating screen only: the worker it enqueues has not started yet.
        for (int task = 0; task < 100 && !(shown() instanceof CreatingAudioFragment && shown().isResumed()); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shown().isResumed());
    }

    private WorkInfo workInfo() {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("MJ:AudioCreatorWorker").get();
            return infos.isEmpty() ? null : infos.get(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int wait = 0; wait < 500 && !condition.call(); wait++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.call());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return Editor.shown(activity);
    }
}
