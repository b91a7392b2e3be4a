/*
 * Launches MainActivity under Robolectric with MediaStoreProvider registered for the MediaStore
 * authority. It then creates a sound file and its gains file, plus a second gains file beside it
 * that no sound file uses. It opens the sound files screen, runs soundFilesRefresh to completion,
 * and checks that only the unused gains file was deleted.
 */
package app.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.navigation.Navigation;

import app.timeline.SoundFile;

import com.pellania.fragments.SoundFilesFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;

import host.MediaStoreProvider;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** soundFilesRefresh runs ClearGainsJob: orphan gain files go, the ones a sound file uses stay. */
@RunWith(RobolectricTestRunner.class)
public class SoundFilesRefreshTest {
    @Test
    public void refreshDeletesOnlyOrphanGainFiles() throws Exception {
        // The provider is registered before the activity is built, so MediaStore queries made
        // during setup resolve to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Idling the main looper runs the work posted during activity startup before the test adds
        // its files.
        shadowOf(activity.getMainLooper()).idle();

        File audio = new File(activity.getFilesDir(), "song.wav");
        assertTrue(audio.createNewFile());
        SoundFile used = new SoundFile(audio.getPath(), "song", -1, false);
        used.stepSize = 4;   // the gain step of an empty session, so no resampling
        used.samples = new int[] {1, 2, 3};
        used.ready = true;
        activity.soundFiles.add(used);
        // getFile names the gains file of this sound file, and the unused one is created in the
        // same folder.
        File usedGains = used.getFile(activity);
        // mkdirs returns false when the folder already exists, so isDirectory is accepted as well.
        assertTrue(usedGains.getParentFile().mkdirs() || usedGains.getParentFile().isDirectory());
        assertTrue(usedGains.createNewFile());
        File orphan = new File(usedGains.getParentFile(), "gone.wav.gains");
        assertTrue(orphan.createNewFile());

        // Open the sound files screen as the editor does (a pending import keeps it from leaving at once).
        activity.setImportPending(true);
        Navigation.findNavController(activity, R.id.nav_host_fragment)
                .navigate(R.id.action_mainFragment_to_soundFilesFragment);
        shadowOf(activity.getMainLooper()).idle();
        SoundFilesFragment fragment = (SoundFilesFragment) activity.currentFragment;

        // runBlocking drives the suspend function to completion on the test thread. The looper is
        // then idled so any main-thread work it posted also runs before the checks.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SoundFilesRefreshKt.soundFilesRefresh(fragment, cont));
        shadowOf(activity.getMainLooper()).idle();

        assertFalse("orphan gains file deleted", orphan.exists());
        assertTrue("used gains file kept", usedGains.exists());
    }
}
