/*
 * Checks that SongQueryViewModel lists audio inserted into MediaStore. Each song is written as an
 * 8000 Hz mono WAV through MediaStoreProvider, registered under MediaStore.AUTHORITY. The view
 * model then loads on its own schedule, so the test pumps the main looper until its LiveData holds
 * a list, and checks that list's order and titles.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.lifecycle.MutableLiveData;

import com.pellania.musicjoiner.Wav;

import host.MediaStoreProvider;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device's songs, as Choose songs queries them from MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class SongQueryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Inserts a row with name, folder and MIME type, then writes the WAV bytes through the
     * returned URI. At 8000 Hz the sample count sets the length, so 8000 samples is one second and
     * 16000 is two.
     */
    private void insertSong(ContentResolver resolver, String name, int samples) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, "Music/");
        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/x-wav");
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        File wav = Wav.write(tmp.newFile(), 8000, 1, Wav.constant(samples, 500));
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(Files.readAllBytes(wav.toPath()));
        }
    }

    @Test
    public void listsTheSongsInsertedIntoMediaStore() throws Exception {
        // Runs before any resolver call, so the inserts and the view model's query both reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        insertSong(app.getContentResolver(), "Second song.wav", 8000);
        insertSong(app.getContentResolver(), "First song.wav", 16000);

        SongQueryViewModel viewModel = new SongQueryViewModel(app);
        // A fresh LiveData starts with no value, so the wait below ends only once loadSongs has
        // posted a list.
        viewModel.songs = new MutableLiveData();
        viewModel.loadSongs();
        // Polls for up to ten seconds, idling the main looper each time so posted results get
        // delivered. On timeout the value stays null and the test fails at the size check.
        long until = System.currentTimeMillis() + 10000;
        while (viewModel.songs.getValue() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<SongEntry> songs = (List<SongEntry>) viewModel.songs.getValue();
        // The songs were inserted second-then-first, so the expected order is not insertion order,
        // and titles come back without the .wav extension.
        assertEquals(2, songs.size());
        assertEquals("First song", songs.get(0).title);
        assertEquals("Second song", songs.get(1).title);
    }
}
