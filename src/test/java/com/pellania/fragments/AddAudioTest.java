/*
 * Brings audio into the reels the way a user does: ticking songs in Choose songs, picking a
 * document, and sharing with ACTION_SEND. Songs are WAVs inserted into MediaStoreProvider.
 * chooseSongs drives the chooser back to the sound files screen, and rowMenu drives each row's
 * contextual menu. The assertions read the titles of the voice or music timeline's SoundFile
 * tracks. Sharing is tested both on the running activity through newIntent and on a fresh launch
 * that starts with the share.
 */
package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static com.pellania.fragments.Editor.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ActionItem;
import app.media.ContextualMenuAdapter;
import app.timeline.SoundFile;

import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;
import com.pellania.musicjoiner.Wav;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Audio added to the reels as a user adds it: device songs, a picked file, shared audio. */
@RunWith(RobolectricTestRunner.class)
public class AddAudioTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return Editor.shown(activity);
    }

    /**
     * Inserts a MediaStore row and writes an 8000 Hz mono WAV of the given length into it. The
     * returned content URI is also used as a picked document or as shared audio.
     */
    private Uri insertSong(String name, int samples) throws Exception {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, "Music/");
        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/x-wav");
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        File wav = Wav.write(tmp.newFile(), 8000, 1, Wav.constant(samples, 500));
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(Files.readAllBytes(wav.toPath()));
        }
        return uri;
    }

    private static void clickRow(RecyclerView list, int position, boolean longClick) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // lay the list out first.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        if (longClick) {
            row.performLongClick();
        } else {
            row.performClick();
        }
        idle();
    }

    /** The sound files row's menu button, then the item of the contextual menu that it opens. */
    private void rowMenu(SoundFilesFragment screen, int position, int itemId) {
        RecyclerView list = screen.binding.recyclerView;
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.menuButton).performClick();
        idle();
        RecyclerView menu = (RecyclerView) activity.binding.rvContextualMenu;
        // Matches items by ActionItem id rather than position, so the contextual menu's order does
        // not matter. An id that is not in the list fails the test with that id.
        List<?> items = ((ContextualMenuAdapter) menu.getAdapter()).differ.getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            if (((ActionItem) items.get(i)).id == itemId) {
                menu.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(itemId);
    }

    private List<String> titles(List<?> files) {
        List<String> titles = new ArrayList<>();
        for (Object file : files) {
            // Reads title from each element as a SoundFile, so the list may hold only SoundFiles.
            titles.add(((SoundFile) file).title);
        }
        return titles;
    }

    /** From an add button through Choose songs (of songs listed), the first chosen rows ticked, Add. */
    private SoundFilesFragment chooseSongs(View addButton, int songs, int chosen) throws Exception {
        addButton.performClick();
        idle();
        ChooseSongFragment chooser = (ChooseSongFragment) shown();
        // Waits until every listed song is in the adapter, then measures the list and lays it out
        // at 320 by 1000 so the rows to be ticked have view holders.
        await(() -> chooser.adapter.getItemCount() == songs);
        RecyclerView list = chooser.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        // A click ticks a row, so rows 0 to chosen − 1 are ticked, in list order.
        for (int row = 0; row < chosen; row++) {
            clickRow(list, row, false);
        }
        chooser.binding.getRoot().findViewById(R.id.addButton).performClick();
        idle();
        // The switch back to the sound files screen is awaited, not just idled for.
        await(() -> shown() instanceof SoundFilesFragment);
        return (SoundFilesFragment) shown();
    }

    @Before
    public void launch() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        // Permission is granted before the first idle, so work posted during launch already runs
        // with it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        idle();
    }

    @Test
    public void songsAndAPickedFileReachTheMusicReelInTheirOrder() throws Exception {
        // The songs are 2, 1 and 0.5 seconds long at 8000 Hz. Gamma's URI is kept so it can be
        // picked as a document later.
        insertSong("Alpha.wav", 16000);
        insertSong("Beta.wav", 8000);
        Uri picked = insertSong("Gamma.wav", 4000);

        // Three songs are listed and the first two ticked, giving Alpha then Beta on the music
        // reel.
        SoundFilesFragment screen = chooseSongs(((MainFragment) shown()).binding.qmAddMusic, 3, 2);
        assertEquals(List.of("Alpha", "Beta"), titles(activity.getMusicTrack().tracks));

        // Add again: this time a file from the document picker, once the add button is enabled (the scan is done).
        await(() -> ((SoundFilesFragment) shown()).binding.tryAgainButton.isEnabled());
        screen.binding.tryAgainButton.performClick();
        idle();
        ChooseSongFragment chooser2 = (ChooseSongFragment) shown();
        chooser2.binding.getRoot().findViewById(R.id.openFileButton).performClick();
        idle();
        // The open-file button must start ACTION_OPEN_DOCUMENT. Answering it with Gamma's content
        // URI adds Gamma after the two songs.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        await(() -> shown() instanceof SoundFilesFragment);
        screen = (SoundFilesFragment) shown();
        assertEquals(List.of("Alpha", "Beta", "Gamma"), titles(activity.getMusicTrack().tracks));
        SoundFile copied = (SoundFile) activity.getMusicTrack().tracks.get(2);
        // The picked document is copied into the project's audio folder, so the track's path holds
        // that folder rather than the content URI.
        assertTrue(copied.path, copied.path.contains("/files/currProj/audio/"));

        // Gamma up one, Alpha deleted, then confirmed once every file is scanned.
        SoundFilesFragment scanned = screen;
        await(() -> scanned.binding.addButton.isEnabled());
        // The list starts as [Alpha, Beta, Gamma]. Moving row 2 up gives [Alpha, Gamma, Beta], and
        // deleting row 0 then gives [Gamma, Beta], which confirming hands to the music reel.
        rowMenu(screen, 2, 2131362059);   // move up
        rowMenu(screen, 0, 2131362061);   // delete
        screen.binding.addButton.performClick();
        idle();
        assertTrue(shown() instanceof MainFragment);
        assertEquals(List.of("Gamma", "Beta"), titles(activity.getMusicTrack().tracks));
    }

    @Test
    public void aDeletedRowLeavesTheListAndTheOtherRowsStillMove() throws Exception {
        insertSong("Alpha.wav", 8000);
        insertSong("Beta.wav", 8000);
        insertSong("Gamma.wav", 8000);
        // All three songs are ticked for the voice reel, giving [Alpha, Beta, Gamma].
        SoundFilesFragment screen = chooseSongs(((MainFragment) shown()).binding.qmAddVoice, 3, 3);
        await(() -> screen.binding.addButton.isEnabled());
        rowMenu(screen, 2, 2131362061);   // delete Gamma
        // With Gamma gone there is no row at position 2 to bind, so the lookup is null.
        assertEquals(null, screen.binding.recyclerView.findViewHolderForAdapterPosition(2));
        // Moving row 1 up in [Alpha, Beta] gives [Beta, Alpha].
        rowMenu(screen, 1, 2131362059);   // move Beta up
        screen.binding.addButton.performClick();
        idle();
        assertEquals(List.of("Beta", "Alpha"), titles(activity.getVoiceTrack().tracks));
    }

    @Test
    public void sharedAudioIsImportedIntoTheVoiceReel() throws Exception {
        controller.newIntent(share(insertSong("Shared tune.wav", 8000)));   // singleTask: shared while the app runs
        // The shared audio becomes one voice track whose path is a real file, and the music reel
        // stays empty.
        await(() -> activity.getVoiceTrack().tracks.size() == 1);
        assertTrue(shown() instanceof SoundFilesFragment);
        SoundFile imported = (SoundFile) activity.getVoiceTrack().tracks.get(0);
        assertTrue(new File(imported.path).exists());
        assertTrue(activity.getMusicTrack().tracks.isEmpty());
    }

    @Test
    public void audioSharedOnAFreshStartLandsInTheVoiceReel() throws Exception {
        Intent send = share(insertSong("Shared tune.wav", 8000));
        MainActivity.saveChanges = false;   // as a new process starts: no session is left to restore
        controller.pause().stop().destroy();   // the app is not running: Android starts it with the share
        // The share is the new activity's starting intent, and it still reaches the voice reel.
        activity = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        await(() -> activity.getVoiceTrack().tracks.size() == 1);
        // The sound files screen lists exactly the one shared file.
        assertEquals(1, ((SoundFilesFragment) shown()).adapter.getItemCount());
    }

    @Test
    public void aSharedFileIsTitledWithItsOwnName() throws Exception {
        // A file: URI for a WAV in the app's external files; its title must drop the .wav
        // extension.
        File file = Wav.write(new File(activity.getExternalFilesDir(null), "Morning.wav"), 8000, 1, Wav.constant(8000, 500));
        controller.newIntent(share(Uri.fromFile(file)));
        await(() -> activity.getVoiceTrack().tracks.size() == 1);
        assertEquals(List.of("Morning"), titles(activity.getVoiceTrack().tracks));
    }

    @Test
    public void everyPathSharedInTheDataTextReachesTheVoiceReel() throws Exception {
        File first = Wav.write(new File(activity.getExternalFilesDir(null), "First.wav"), 8000, 1, Wav.constant(8000, 500));
        // Two files of 1 s and 0.5 s are passed only as paths, with no stream, so both voice
        // tracks come from the data text.
        File second = Wav.write(new File(activity.getExternalFilesDir(null), "Second.wav"), 8000, 1, Wav.constant(4000, 500));
        // An app that hands over file paths puts them in the "data" text, a "|" between two.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("audio/*")
                .putExtra("data", first.getPath() + "|" + second.getPath()));
        await(() -> activity.getVoiceTrack().tracks.size() == 2);
    }

    private static Intent share(Uri audio) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, audio);
        send.setClipData(ClipData.newRawUri("", audio));   // as the system copies EXTRA_STREAM on delivery
        return send;
    }
}
