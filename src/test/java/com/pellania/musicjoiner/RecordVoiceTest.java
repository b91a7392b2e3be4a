/*
 * Drives recording from a launcher start: the Recordings screen, the microphone permission, the
 * recorder's start, pause, resume, stop and accept buttons, and the naming dialog, then checks
 * where each take ends up. Takes saved through the test MediaStore provider are listed, renamed
 * and deleted through its confirmation request. A take kept in the app's own folder stays when
 * only MediaStore rows are deleted. The editor's record action puts takes on the voice reel, where
 * they are drawn and rendered by the engine, whose state outlives each test. Background work is
 * awaited by condition, and idle() drains the main looper after each tap.
 */
package com.pellania.musicjoiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static com.pellania.fragments.Editor.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.dialog.TextInputDialog;
import app.media.MediaItem;
import app.timeline.FilterTimeline;
import app.timeline.SoundFile;

import com.google.android.material.navigation.NavigationView;
import com.pellania.fragments.Editor;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.RecordVoiceFragment;
import com.pellania.fragments.RecordingsFragment;
import com.pellania.fragments.SoundFilesFragment;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;

/** Record voice and the Recordings screen, from the launcher start. */
@RunWith(RobolectricTestRunner.class)
public class RecordVoiceTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // Routes the app's MediaStore calls to the test provider before the activity exists.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Granted up front so the lists of audio can load in every test.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app's background work makes the condition true. */
    private Fragment currentScreen() {
        // The screen the editor's host shows now; tests cast it to the screen they expect.
        return Editor.shown(activity);
    }

    /**
     * Checks visibility first, as a user could not tap a hidden button; performClick returns true
     * only when a click listener ran, and the idle then lets the click's posted work finish.
     */
    private void tap(View root, int id) {
        View button = root.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.performClick());
        idle();
    }

    /**
     * Records a take on the recorder screen, then names it. Robolectric's MediaRecorder writes
     * nothing, so the test stands for the microphone and writes the take at the recorder's output.
     */
    private void recordAndName(int take, String name) throws Exception {
        RecordVoiceFragment recorder = (RecordVoiceFragment) currentScreen();
        View root = recorder.requireView();
        tap(root, R.id.start_recording);
        // The shadow recorder keeps the output path the app set; the take's file name must end in
        // .m4a.
        String output = shadowOf(recorder.recorder).getOutputPath();
        assertTrue(output.endsWith(".m4a"));
        // Writes one second of audio, 8000 samples at 8000 Hz, to that path, as the recorder would
        // have.
        Wav.write(new File(output), 8000, 1, Wav.constant(8000, 400));
        // 2.1 seconds on the clock let the timer tick twice, so the label reads 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", ((TextView) root.findViewById(R.id.recording_name)).getText().toString());
        tap(root, R.id.pause_recording);
        tap(root, R.id.resume_recording);
        tap(root, R.id.stop_recording);
        // Accept opens the naming dialog, tagged RecordingName.
        tap(root, R.id.accept_recording);

        TextInputDialog dialog = (TextInputDialog) activity.getSupportFragmentManager().findFragmentByTag("RecordingName");
        EditText field = dialog.requireView().findViewById(R.id.title);
        // The default name is the recording string, a space and the take number, so take must
        // match the app's count: the first take in a fresh app is 1.
        assertEquals(activity.getString(R.string.recording) + " " + take, field.getText().toString());
        field.setText(name);
        // OK saves the take under the typed name.
        tap(dialog.requireView(), R.id.sheetActionOk);
    }

    @Test
    public void recordingIsSavedListedRenamedAndDeleted() throws Exception {
        NavigationView navView = (NavigationView) activity.binding.navView;
        // Opens Recordings as the drawer item would.
        activity.onNavigationItemSelected(navView.getMenu().findItem(R.id.nav_recordings));
        idle();
        RecordingsFragment recordings = (RecordingsFragment) currentScreen();
        tap(recordings.requireView(), R.id.fab_record);
        // The record button asks for RECORD_AUDIO; the recorder opens once the user allows it.
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, ask.requestedPermissions[0]);
        // Until the answer comes, the screen stays on Recordings.
        assertTrue(currentScreen() instanceof RecordingsFragment);
        // Granted in the shadow as well, in case the app checks the permission again; the result
        // array holds 0, which is PERMISSION_GRANTED.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {0});
        idle();
        assertTrue(currentScreen() instanceof RecordVoiceFragment);

        recordAndName(1, "Morning take");
        // After naming, the app returns to Recordings and the list loads in the background, so
        // both are awaited.
        await(() -> currentScreen() instanceof RecordingsFragment);
        RecordingsFragment screen = (RecordingsFragment) currentScreen();
        await(() -> screen.adapter.getItemCount() == 1);
        MediaItem saved = screen.adapter.getCurrentList().get(0);
        assertEquals("Morning take", saved.title);
        // Saved through MediaStore in the app's Recordings folder, with the file named after the
        // title.
        assertTrue(saved.path.contains("Music/Music Joiner/Recordings/Morning take.m4a"));
        // The next take is numbered 2.
        assertEquals(2, app.util.AppHelpers.Companion.getIntPreference(activity, 1, "nRec"));

        // The row's menu, then Rename: the new name reaches MediaStore and the list.
        rowMenu(screen, R.id.menuRename);
        // The rename dialog is tagged AudioName.
        TextInputDialog rename = (TextInputDialog) activity.getSupportFragmentManager().findFragmentByTag("AudioName");
        ((EditText) rename.requireView().findViewById(R.id.title)).setText("Evening take");
        tap(rename.requireView(), R.id.sheetActionOk);
        // The list refreshes after MediaStore's update, so the new title is awaited before the
        // file is checked.
        await(() -> screen.adapter.getItemCount() == 1
                && "Evening take".equals(screen.adapter.getCurrentList().get(0).title));
        File renamed = new File(screen.adapter.getCurrentList().get(0).path);
        // The file name is the assert's message, so a failure shows what the file was called.
        assertTrue(renamed.getName(), renamed.getName().equals("Evening take.m4a") && renamed.exists());

        // Delete goes through MediaStore's delete request, which the user confirms.
        rowMenu(screen, R.id.menuDelete);
        // The delete asks the user through an IntentSender; the provider holds one item waiting
        // for the answer.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(1, MediaStoreProvider.get().confirmRequest().size());
        // RESULT_OK stands for the user's yes; after it the row and its file go and the empty-list
        // message shows.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        await(() -> screen.adapter.getItemCount() == 0);
        assertFalse(renamed.exists());
        assertEquals(View.VISIBLE, screen.requireView().findViewById(R.id.no_audios).getVisibility());
    }

    @Test
    public void deletingTheSelectedRecordingKeepsAnUncheckedTakeOfTheAppsFolder() throws Exception {
        // A take kept in the app's own folder, with no MediaStore row, and one in MediaStore.
        File folder = new File(activity.getExternalFilesDir(null), "recordings");
        // One take has only a file in the app's external files folder; the other has a MediaStore
        // row holding the same bytes.
        folder.mkdirs();
        File kept = Wav.write(new File(folder, "Old take.m4a"), 8000, 1, Wav.constant(8000, 400));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, "Evening take.m4a");
        values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, "Music/Music Joiner/Recordings/");
        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/mp4");
        Uri uri = activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(Files.readAllBytes(kept.toPath()));
        }
        NavigationView navView = (NavigationView) activity.binding.navView;
        activity.onNavigationItemSelected(navView.getMenu().findItem(R.id.nav_recordings));
        idle();
        RecordingsFragment screen = (RecordingsFragment) currentScreen();
        // Both kinds of take appear in the one list.
        await(() -> screen.adapter.getItemCount() == 2);

        // A long press selects the MediaStore take alone; then Delete, which the user allows.
        int row = "Evening take".equals(screen.adapter.getCurrentList().get(0).title) ? 0 : 1;
        RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
        assertTrue(list.findViewHolderForAdapterPosition(row).itemView.performLongClick());
        idle();
        // The long press put the screen into selection, whose menu holds delete_selected.
        assertTrue(screen.menu.performIdentifierAction(R.id.delete_selected, 0));
        idle();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // One item waits for confirmation, since only the MediaStore take was selected.
        assertEquals(1, MediaStoreProvider.get().confirmRequest().size());
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        await(() -> screen.adapter.getItemCount() == 1);
        // Only the app-folder take remains, and its file was left on disk.
        assertEquals("Old take", screen.adapter.getCurrentList().get(0).title);
        assertTrue(kept.exists());
    }

    @Test
    public void startAsksForTheMicrophoneWhenItIsNotGranted() throws Exception {
        // Granted so that the editor's action opens the recorder.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ((MainFragment) currentScreen()).handleImportAction(2131362100);
        idle();
        RecordVoiceFragment recorder = (RecordVoiceFragment) currentScreen();
        // Meanwhile the user has taken the microphone back in the system's settings.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission gone, start creates no recorder and asks again.
        tap(recorder.requireView(), R.id.start_recording);
        assertNull(recorder.recorder);
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, ask.requestedPermissions[0]);
        // Allowed, the take starts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {0});
        idle();
        // After the grant the take starts at once, without a second tap.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder.recorder).getState());
    }

    @Test
    public void leavingTheRecorderReleasesTheMicrophone() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ((MainFragment) currentScreen()).handleImportAction(2131362100);
        idle();
        RecordVoiceFragment recorder = (RecordVoiceFragment) currentScreen();
        tap(recorder.requireView(), R.id.start_recording);
        tap(recorder.requireView(), R.id.pause_recording);
        // Held here so its state can still be read after the screen is gone.
        MediaRecorder microphone = recorder.recorder;
        // Back ends the paused take; back again leaves, since no audio was written to keep.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        await(() -> currentScreen() instanceof MainFragment);
        // Leaving the screen released the recorder, so the microphone is free again.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(microphone).getState());
    }

    @Test
    public void recordingFromTheEditorLandsOnTheVoiceReel() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainFragment editor = (MainFragment) currentScreen();
        // The editor's record action opens the recorder with updateSoundFiles.
        editor.handleImportAction(2131362100);
        idle();
        recordAndName(1, "Voice note");
        // Waits for the editor to be back and for the take to be on the voice reel.
        await(() -> currentScreen() instanceof MainFragment && activity.voiceTrack.tracks.size() == 1);
        SoundFile added = activity.voiceTrack.tracks.get(0);
        assertEquals("Voice note", added.title);
        // Longer than the 44 bytes of a WAV header, so audio was written for the take.
        assertTrue(new File(added.path).length() > 44);
        // The take is also in the activity's list of sound files.
        assertTrue(activity.soundFiles.contains(added));

        // The reel's sound files screen lists it and has the engine scan it, as a chosen song.
        ((MainFragment) currentScreen()).handleImportAction(R.id.pickSingleWAV);
        idle();
        SoundFilesFragment files = (SoundFilesFragment) currentScreen();
        // The screen lists only this take.
        assertEquals(Collections.singletonList(added), files.soundFilesSorted);
        // ready is set once the scan is done, so it is awaited.
        await(() -> added.ready);
    }

    @Test
    public void twoTakesFromTheEditorAreDrawnOnTheVoiceReelAndMixed() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        for (int take = 1; take <= 2; take++) {
            ((MainFragment) currentScreen()).handleImportAction(2131362100);
            idle();
            recordAndName(take, "Take " + take);
            // Each take is drawn before the next one starts, so the reel checked below covers
            // both.
            await(() -> currentScreen() instanceof MainFragment
                    && ((MainFragment) currentScreen()).binding.voiceTrackLayout.getWaveformReady());
        }
        assertEquals(2, activity.voiceTrack.tracks.size());
        // Each take is 8000 samples at 8000 Hz, one second long, so the asserts expect 2 × 44100 =
        // 88200 samples on the reel.
        assertEquals(2 * 44100, activity.voiceTrack.track.length);   // the reel drawn is both takes
        for (FilterTimeline reel : new FilterTimeline[] {activity.voiceTrack, activity.musicTrack}) {
            AudioSessionUtils.applyTrimsAndFilters(reel);   // the engine outlives each test's app
        }
        // Seeks to the start, then clears the stop state before rendering, as the engine tests do.
        JNI.companion.seekAudioSample(0, MainActivity.trackCount, MainActivity.tmpLocation);
        JNI.companion.stopItJni(false, 0);
        File mix = new File(activity.getCacheDir(), "mix.wav");
        assertEquals(0, new JNI().renderAudio(mix.getPath()));
        // The mix is as long as the reel, 88200 samples.
        assertEquals(2 * 44100, Wav.read(mix).length);
    }

    @Test
    public void twoTakesOfOneNameKeptInTheAppsFolderAreBothKept() throws Exception {
        // MediaStore cannot store the takes (a file stands where its Music Joiner folder would
        // be), so each one is kept in the app's own folder, under the name given.
        File blocked = new File(Environment.getExternalStorageDirectory(), "Music/Music Joiner");
        // A plain file at Music/Music Joiner blocks the folder that MediaStore would use.
        blocked.getParentFile().mkdirs();
        assertTrue(blocked.createNewFile());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        for (int take = 1; take <= 2; take++) {
            ((MainFragment) currentScreen()).handleImportAction(2131362100);
            idle();
            recordAndName(take, "Take");
            // A copy of the loop counter, because the lambda needs an effectively final value.
            int takes = take;
            await(() -> currentScreen() instanceof MainFragment && activity.voiceTrack.tracks.size() == takes
                    && ((MainFragment) currentScreen()).binding.voiceTrackLayout.getWaveformReady());
        }
        File first = new File(activity.voiceTrack.tracks.get(0).path);
        File second = new File(activity.voiceTrack.tracks.get(1).path);
        // The two takes named Take got two distinct files, and neither overwrote the other.
        assertNotEquals(first, second);
        assertTrue(first.exists() && second.exists());
    }

    /** Taps the menu button of the list's first row, then the item of the menu that opens. */
    private void rowMenu(RecordingsFragment screen, int item) throws Exception {
        // The list's first row has been laid out, since the list has already loaded.
        RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
        // The row's menu button opens the activity's contextual menu list.
        tap(list.findViewHolderForAdapterPosition(0).itemView, R.id.sheetMore);
        RecyclerView menu = (RecyclerView) activity.binding.rvContextualMenu;
        // The menu's items arrive through its differ, so the count of 4 is awaited.
        await(() -> menu.getAdapter().getItemCount() == 4);
        List<?> items = ((app.media.ContextualMenuAdapter) menu.getAdapter()).differ.getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            // The action is found by its id, so its place in the menu does not matter.
            if (((app.media.ActionItem) items.get(i)).id == item) {
                menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // Drains the work the chosen action posted, such as opening its dialog.
        idle();
    }
}
