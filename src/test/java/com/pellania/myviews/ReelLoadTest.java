package com.pellania.myviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.media.MediaItem;
import app.timeline.SoundFile;

import com.pellania.fragments.MainFragment;
import com.pellania.fragments.SoundFilesFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;
import com.pellania.musicjoiner.Wav;

import java.io.File;
import java.util.Collections;

import host.MediaStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A WAV file added to the voice reel goes through the sound files screen, where the engine loads
 * it and scans its gains, and comes back to the editor as the reel's waveform.
 */
@RunWith(RobolectricTestRunner.class)
public class ReelLoadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    private Fragment shown() {
        NavHostFragment navHost = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void soundFilesScreenScansTheFileAndTheEditorDrawsItsReel() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        shadowOf(Looper.getMainLooper()).idle();
        File wav = Wav.write(tmp.newFile("voice.wav"), 8000, 1, Wav.constant(8000 * 3, 1000));

        activity.trackToUpdate = 0;
        activity.addSelectedSongs(Collections.singletonList(new MediaItem("voice", "", wav.getPath(), -1, true)));
        ((MainFragment) shown()).handleImportAction(R.id.pickSingleWAV);
        shadowOf(Looper.getMainLooper()).idle();
        SoundFilesFragment screen = (SoundFilesFragment) shown();
        SoundFile file = (SoundFile) activity.soundFiles.get(0);
        for (int wait = 0; wait < 200 && !file.ready; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(file.ready);
        assertEquals(24, file.samples.length);   // one gain per 1024 samples
        assertEquals(1000, file.samples[5]);

        screen.binding.f.performClick();   // the confirm button
        shadowOf(Looper.getMainLooper()).idle();

        SoundTrackLayout reel = ((MainFragment) shown()).binding.voiceTrackLayout;
        assertTrue(reel.waveformReady);
        assertEquals(8000, reel.getSoundTrack().track.sampleRate);
        assertEquals(8000 * 3, reel.getSoundTrack().track.length);
        assertNotNull(reel.getWaveform().mOriginalHeights);
    }
}
