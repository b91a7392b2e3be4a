/*
 * Runs the My audios screen against MediaStoreProvider, which is registered under the MediaStore
 * authority so that the app's content resolver calls reach it. Each test starts from a launcher
 * start with two WAV rows inserted, then opens the screen from the drawer and waits until both
 * titles are listed. The screen loads off the main thread, so the checks go through waitFor, which
 * keeps running the main looper until a condition holds. Rows and contextual menu items are found
 * by their title and id, and the MediaStore rows are read back directly to check renames and
 * deletes.
 */
package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.dialog.AudioPlayerDialog;
import app.audio.dialog.TextInputDialog;
import app.audio.dialog.TrackInfoFragment;
import app.media.MediaItem;
import app.media.ContextualMenuAdapter;

import com.google.android.material.navigation.NavigationView;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;
import com.pellania.musicjoiner.Wav;

import host.MediaStoreProvider;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** My audios, reached through the drawer after a launcher start, with two created audios. */
@RunWith(RobolectricTestRunner.class)
public class MyAudiosTest {
    private MainActivity activity;
    private MyAudiosFragment screen;

    @Before
    public void openMyAudios() throws Exception {
        // The provider must be registered before the activity starts, because the activity queries
        // MediaStore.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The permission is granted before the drawer opens the screen, and so before the screen's
        // first load.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        insertAudio("Morning walk.wav");
        insertAudio("Evening song.wav");
        idle();
        NavigationView drawer = (NavigationView) activity.binding.navView;
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_my_audios));
        idle();
        screen = (MyAudiosFragment) activity.currentFragment;
        // Both inserted rows must be listed before any test starts.
        waitFor(() -> titles().size() == 2);
    }

    /** A created audio as the app saves it: a WAV row in Music/Music Joiner/. */
    private void insertAudio(String name) throws Exception {
        // The row carries only a display name, a relative path and a MIME type, and its content is
        // written after the insert.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, "Music/Music Joiner/");
        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/x-wav");
        Uri uri = activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // A WAV made by Wav goes into a temporary file, and its bytes are then copied into the
        // row's output stream.
        File wav = Wav.write(File.createTempFile("audio", ".wav"), 8000, 1, Wav.constant(16000, 500));
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(Files.readAllBytes(wav.toPath()));
        }
    }

    private static void idle() {
        // Each call advances the main looper 20 frames of 16 ms each, 320 ms in all, so posted and
        // delayed work is delivered.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Loads run on Dispatchers.IO; the main looper delivers them. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 s of wall-clock time. Each round advances the looper by 320 ms and
        // then sleeps 10 ms, which gives background threads time to post their results.
        long until = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            idle();
            Thread.sleep(10);
        }
        // One more idle lets the final state settle. The assertion fails if the condition never
        // became true.
        idle();
        assertTrue(done.getAsBoolean());
    }

    private TreeSet<String> titles() {
        // A TreeSet sorts the titles and drops duplicates, so toString gives a stable order such
        // as "[Evening song, Morning walk]".
        TreeSet<String> titles = new TreeSet<>();
        for (MediaItem item : screen.adapter.getCurrentList()) {
            titles.add(item.title);
        }
        return titles;
    }

    /**
     * Returns the adapter index of the first item with this title, and fails with the title as the
     * message if there is none.
     */
    private int position(String title) {
        List<MediaItem> items = screen.adapter.getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).title.equals(title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    private View row(String title) {
        // The holder is looked up at the title's current position, so the row must already be laid
        // out.
        return ((RecyclerView) screen.binding.recyclerView).findViewHolderForAdapterPosition(position(title)).itemView;
    }

    /** The row's menu button, then the item of the contextual menu that it opens. */
    private void rowMenu(String title, int itemId) {
        // The row's more button opens the activity's shared contextual menu. The item is then
        // matched by its ActionItem id, and an id that is not found fails the test.
        row(title).findViewById(R.id.sheetMore).performClick();
        idle();
        RecyclerView menu = (RecyclerView) activity.binding.rvContextualMenu;
        List<?> items = ((ContextualMenuAdapter) menu.getAdapter()).differ.getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            if (((app.media.ActionItem) items.get(i)).id == itemId) {
                menu.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(itemId);
    }

    private List<String> namesInMediaStore() {
        List<String> names = new ArrayList<>();
        // Reads the display names straight from MediaStore, sorted by name, independent of what
        // the screen shows.
        try (Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.AudioColumns.DISPLAY_NAME}, null, null, MediaStore.Audio.AudioColumns.DISPLAY_NAME)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        // Titles are shown without the .wav extension.
        assertEquals("[Evening song, Morning walk]", titles().toString());
        assertTrue(screen.optionsMenu.performIdentifierAction(R.id.action_search, 0));
        idle();
        ((SearchView) screen.optionsMenu.findItem(R.id.action_search).getActionView()).setQuery("MORN", false);
        waitFor(() -> titles().size() == 1);
        assertEquals("[Morning walk]", titles().toString());
    }

    @Test
    public void renameThroughRowMenu() throws Exception {
        rowMenu("Morning walk", R.id.menuRename);
        TextInputDialog dialog = (TextInputDialog) activity.getSupportFragmentManager().findFragmentByTag("AudioName");
        // The rename dialog opens already filled with the current title.
        assertEquals("Morning walk", dialog.binding.input.getText().toString());
        dialog.binding.input.setText("Sunrise");
        dialog.binding.confirmButton.performClick();
        waitFor(() -> namesInMediaStore().contains("Sunrise.wav"));
        // The rename keeps the .wav extension and leaves the other row as it was.
        assertEquals("[Evening song.wav, Sunrise.wav]", namesInMediaStore().toString());
        waitFor(() -> titles().contains("Sunrise"));
    }

    @Test
    public void deleteThroughTheDeleteRequest() throws Exception {
        rowMenu("Evening song", R.id.menuDelete);
        // The host asks the user; the user allows it, and the system reports RESULT_OK.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        // The provider carries out the request as though the user had allowed it, and the activity
        // then receives RESULT_OK for it.
        MediaStoreProvider.get().confirmRequest();
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
        waitFor(() -> titles().size() == 1);
        assertEquals("[Morning walk]", titles().toString());
        // The row is gone from both the list and MediaStore.
        assertEquals("[Morning walk.wav]", namesInMediaStore().toString());
    }

    @Test
    public void deleteOfTheSelectionKeepsAnUncheckedFileOfTheAppsFolder() throws Exception {
        // An audio kept in the app's own folder, with no MediaStore row; a new row reloads the list.
        File folder = new File(activity.getExternalFilesDir(null), "my_audios");
        // Draft.wav lies in the app's own files folder and has no MediaStore row. The fourth title
        // only shows up once inserting Noon tune makes the list reload.
        folder.mkdirs();
        File draft = Wav.write(new File(folder, "Draft.wav"), 8000, 1, Wav.constant(16000, 500));
        insertAudio("Noon tune.wav");
        waitFor(() -> titles().size() == 4);
        // A long press selects Evening song alone; then Delete, which the user allows.
        assertTrue(row("Evening song").performLongClick());
        idle();
        assertTrue(screen.optionsMenu.performIdentifierAction(R.id.delete_selected, 0));
        idle();
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        // Only the one selected row is in the confirmed request.
        assertEquals(1, MediaStoreProvider.get().confirmRequest().size());
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
        waitFor(() -> titles().size() == 3);
        // Draft is still listed and its file still exists, so the delete removed only the selected
        // row.
        assertEquals("[Draft, Morning walk, Noon tune]", titles().toString());
        assertTrue(draft.exists());
    }

    @Test
    public void detailsThenPlayInTheDialog() throws Exception {
        rowMenu("Morning walk", R.id.menuDetails);
        TrackInfoFragment details = (TrackInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("AudioDetails");
        // The details dialog shows the title of the row it was opened from.
        assertEquals("Morning walk", ((TextView) details.binding.detailTitle).getText().toString());
        details.dismiss();
        idle();

        // The host's media framework: Robolectric decodes nothing, so it is told the file lasts 2 s.
        Uri uri = screen.adapter.getCurrentList().get(position("Morning walk")).getMediaStoreUri();
        // Both the metadata retriever and the media player are given 2000 ms for this URI, so the
        // dialog can show a duration and a moving clock.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, uri),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        row("Morning walk").performClick();
        idle();
        AudioPlayerDialog player = (AudioPlayerDialog) activity.getSupportFragmentManager().findFragmentByTag("PlayerDialog");
        assertEquals("Morning walk", ((TextView) player.binding.titleText).getText().toString());
        // The duration is shown in whole seconds without padding, as "0:2".
        assertEquals("0:2", ((TextView) player.binding.durationText).getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After 1100 ms the clock shows the first full second.
        assertEquals("0:1", ((TextView) player.binding.timeText).getText().toString());

        player.binding.playButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // While paused the clock holds at 0:1.
        assertEquals("0:1", ((TextView) player.binding.timeText).getText().toString());
        // Play again goes on from where it paused.
        player.binding.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The clock reaching 0:2 after only 500 ms more shows that playback went on from the
        // paused position rather than from 0.
        assertEquals("0:2", ((TextView) player.binding.timeText).getText().toString());
    }
}
