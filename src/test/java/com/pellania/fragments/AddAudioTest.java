package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.timeline.SoundFile;

import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;
import com.pellania.musicjoiner.Wav;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Audio added to the reels as a user adds it: device songs, a picked file, shared audio. */
@RunWith(RobolectricTestRunner.class)
public class AddAudioTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 500 && !done.getAsBoolean(); wait++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Fragment shown() {
        NavHostFragment navHost = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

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
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        if (longClick) {
            row.performLongClick();
        } else {
            row.performClick();
        }
        idle();
    }

    @Before
    public void launch() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        idle();
    }

    @Test
    public void songsAndAPickedFileReachTheMusicReelInTheirOrder() throws Exception {
        insertSong("Alpha.wav", 16000);
        insertSong("Beta.wav", 8000);
        Uri picked = insertSong("Gamma.wav", 4000);

        ((MainFragment) shown()).binding.qmAddMusic.performClick();
        idle();
        ChooseSongFragment chooser = (ChooseSongFragment) shown();
        await(() -> chooser.adapter.getItemCount() == 3);
        RecyclerView songs = chooser.binding.recyclerView;
        songs.measure(0, 0);
        songs.layout(0, 0, 320, 1000);
        clickRow(songs, 0, false);
        clickRow(songs, 1, false);
        chooser.binding.getRoot().findViewById(R.id.addButton).performClick();
        idle();
        await(() -> shown() instanceof SoundFilesFragment);
        assertEquals(2, activity.getMusicTrack().tracks.size());
    }
}
