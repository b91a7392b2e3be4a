/*
 * Launches MainActivity from a launcher intent against a test MediaStore provider, then drives it
 * through its views and callbacks as a user would: the drawer, back, the please-wait overlay, the
 * My audios search and an audio share. Each test gets a fresh activity from the @Before method.
 * After every action, idle() drains the main looper so posted work and fragment transactions
 * finish before the asserts. Work done off the main thread is waited for by polling in real time,
 * since idling only runs what is already queued.
 */
package com.pellania.musicjoiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import app.audio.dialog.ChooseTrackDialog;
import app.timeline.SoundFile;

import com.google.android.material.navigation.NavigationView;
import com.pellania.fragments.Editor;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.MyAudiosFragment;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MainActivity launched as the launcher does, then driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can deliver a new intent to the same running activity, as
     * sharedAudioReachesReelChooser does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // Registers the test provider under the MediaStore authority, so the app's MediaStore
        // queries and inserts reach it; it has to be in place before the activity is built.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        // setup() takes the activity through create, start, resume and visible, as a launch from
        // the home screen would.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        // Drains the work the launch posted, such as the navigation host's first fragment, so each
        // test starts on a shown editor.
        idle();
    }

    private static void idle() {
        // Runs every task due now on the main looper; it does not move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs frames for a second. Nothing draws under Robolectric, so each frame calls the
     * computeScroll that drawing would, which moves the drawer's slide on.
     */
    private static void settle(View view) {
        // 60 frames of 16 ms move the clock on by 960 ms, long enough for the drawer's slide to
        // end.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
        idle();
    }

    @Test
    public void launchShowsEditorWithDrawerClosed() {
        NavHostFragment navHost = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        // The navigation host's primary fragment is the screen on display, here the editor.
        Fragment current = navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(current instanceof MainFragment);
        MainFragment editor = (MainFragment) current;
        assertNotNull(editor.binding);
        assertNotNull(editor.binding.voiceTrackLayout);
        assertNotNull(editor.binding.musicTrackLayout);
        assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesOpenDrawer() {
        // Opening without animation makes the drawer open at once, so only the closing needs
        // frames to run.
        activity.binding.drawerLayout.openDrawer(GravityCompat.START, false);
        idle();
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));

        // No predictive-back opt-in: the system's back reaches the activity's onBackPressed.
        activity.onBackPressed();
        // Closing animates, so frames must run before isDrawerOpen turns false.
        settle(activity.binding.drawerLayout);

        assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Back was used up by the drawer and did not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pleaseWaitCancelRunsCallbackThenHideFadesOverlayOut() {
        AtomicInteger cancels = new AtomicInteger();
        // The cancel callback is a Kotlin function type, so the lambda has to return
        // Unit.INSTANCE.
        activity.showPleaseWait(null, () -> {
            cancels.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
        idle();
        assertEquals(View.VISIBLE, activity.binding.pleaseWaitScreen.getVisibility());
        // While it is shown, the overlay is clickable, so it takes taps meant for the views
        // beneath it.
        assertTrue(activity.binding.pleaseWaitScreen.isClickable());
        assertEquals(View.VISIBLE, activity.binding.pleaseWaitCancel.getVisibility());

        // The cancel button only runs the callback; the job it stops then hides the overlay.
        assertTrue(activity.binding.pleaseWaitCancel.performClick());
        assertEquals(1, cancels.get());
        // Hiding drops clickability at once, while the view only reaches GONE after the fade's
        // posted work runs.
        activity.hidePleaseWait();
        assertFalse(activity.binding.pleaseWaitScreen.isClickable());
        idle();
        assertEquals(View.GONE, activity.binding.pleaseWaitScreen.getVisibility());
    }

    private Fragment currentScreen() {
        return Editor.shown(activity);
    }

    /**
     * Inserts a row in the app's folder through the resolver, then writes its content: one second
     * of mono WAV, 8000 samples at 8000 Hz, each 500.
     */
    private static void insertSong(ContentResolver resolver, String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, name);
        // My audios lists the app's folder, Music/Music Joiner/.
        values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, "Music/Music Joiner/");
        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/x-wav");
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        File wav = Wav.write(File.createTempFile("song", ".wav"), 8000, 1, Wav.constant(8000, 500));
        // The row must exist before its stream can be opened; closing the stream in the try
        // completes the content.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(Files.readAllBytes(wav.toPath()));
        }
    }

    @Test
    public void myAudiosSearchOpensAndCollapses() throws Exception {
        // Without READ_MEDIA_AUDIO the screen would have no songs to list, and the search item
        // would stay hidden.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        insertSong(activity.getContentResolver(), "Song.wav");

        // The drawer's "My audios" item, as the user taps it; the editor shows no search.
        NavigationView navView = (NavigationView) activity.binding.navView;
        activity.onNavigationItemSelected(navView.getMenu().findItem(R.id.nav_my_audios));
        idle();
        assertTrue(currentScreen() instanceof MyAudiosFragment);
        MyAudiosFragment screen = (MyAudiosFragment) currentScreen();

        // The songs load off the main thread; the search item shows once the list is non-empty.
        long until = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds of real time, idling the main looper on each pass so results
        // posted by the loader reach the menu; a timeout falls through to the assert below.
        while ((screen.optionsMenu == null || !screen.optionsMenu.findItem(R.id.action_search).isVisible())
                && System.currentTimeMillis() < until) {
            idle();
            Thread.sleep(10);
        }
        Menu menu = screen.optionsMenu;
        MenuItem search = menu.findItem(R.id.action_search);
        assertTrue(search.isVisible());
        // isSearchOpen reads the state from the menu alone, so it is checked both before and after
        // the tap.
        assertFalse(MainActivity.isSearchOpen(menu));

        // A tap on the item runs the click listener setupSearch gave it, then expands it.
        assertTrue(menu.performIdentifierAction(R.id.action_search, 0));
        idle();
        assertTrue(search.isActionViewExpanded());
        assertTrue(MainActivity.isSearchOpen(menu));

        // collapseSearch closes the expanded action view again.
        activity.collapseSearch(menu);
        idle();
        assertFalse(search.isActionViewExpanded());
    }

    @Test
    public void sharedAudioReachesReelChooser() throws Exception {
        // The voice reel already holds a file, so the editor asks which reel gets the shared one.
        SoundFile loaded = new SoundFile();
        // A real WAV on disk, so the voice reel's entry points at a file that exists.
        loaded.path = Wav.write(new File(activity.getFilesDir(), "voice.wav"), 8000, 1, Wav.constant(8000, 100))
                .getAbsolutePath();
        activity.voiceTrack.tracks.add(loaded);

        File shared = Wav.write(new File(activity.getCacheDir(), "shared.wav"), 8000, 1, Wav.constant(8000, 300));
        // A file URI in EXTRA_STREAM with an audio type, as a sharing app sends it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        // singleTask: audio shared while the app runs arrives through onNewIntent.
        controller.newIntent(send);
        // Drains the work onNewIntent posted, so the chooser dialog is added before the lookup.
        idle();

        FragmentManager fm = activity.getSupportFragmentManager();
        // AppHelpers.showDialog shows it in the activity's fragment manager.
        Fragment chooser = fm.findFragmentByTag("ChooseTrackDialog");
        assertNotNull(chooser);
        assertTrue(chooser instanceof ChooseTrackDialog);
        assertTrue(chooser.isAdded());
        // The chooser shows over the editor; the share did not move the app to another screen.
        assertTrue(currentScreen() instanceof MainFragment);
    }
}
