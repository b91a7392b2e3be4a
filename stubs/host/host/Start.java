package host;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.media.MediaItem;
import app.timeline.SoundFile;

import com.pellania.fragments.MainFragment;
import com.pellania.fragments.SoundFilesFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric stands for the host and launches MainActivity as the launcher does
 * (ACTION_MAIN, CATEGORY_LAUNCHER), runs its looper and saves a picture of the screen in
 * target/start.png. Run it with the README's start command. The WAV files named by start.voice and
 * start.music are first added to the voice and music reels as a user does it: the song is chosen,
 * the reel's sound files screen loads it, and its confirm button goes back to the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        addToReel(activity, 0, System.getProperty("start.voice"));
        addToReel(activity, 1, System.getProperty("start.music"));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("start: saved " + out.getAbsolutePath());
    }

    private static Fragment shown(MainActivity activity) {
        NavHostFragment navHost = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void addToReel(MainActivity activity, int reel, String path) throws Exception {
        if (path == null) return;
        File file = new File(path);
        String title = file.getName().replaceFirst("[.][^.]*$", "");
        activity.trackToUpdate = reel;
        activity.addSelectedSongs(Collections.singletonList(new MediaItem(title, "", file.getAbsolutePath(), -1, true)));
        ((MainFragment) shown(activity)).handleImportAction(R.id.pickSingleWAV);
        shadowOf(activity.getMainLooper()).idle();
        SoundFilesFragment screen = (SoundFilesFragment) shown(activity);
        for (int wait = 0; wait < 1500 && !allReady(activity); wait++) {
            Thread.sleep(20);
            shadowOf(activity.getMainLooper()).idle();
        }
        screen.binding.addButton.performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private static boolean allReady(MainActivity activity) {
        for (Object file : activity.soundFiles) {
            if (!((SoundFile) file).ready) return false;
        }
        return true;
    }
}
