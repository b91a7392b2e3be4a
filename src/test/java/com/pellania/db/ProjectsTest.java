/*
 * Drives a whole project life cycle through the real MainActivity UI under Robolectric, with
 * MediaStoreProvider registered and audio permission granted. Helpers reach each screen the way a
 * user does. addToReel goes from the editor through Choose songs and the sound files screen to
 * confirm. fadeIn drags on the voice waveform and taps the fade-in button. pick answers the backup
 * dialog's system picker with a local zip. Tests compare each reel's serialised filter text before
 * and after save, reopen, import or relaunch. Most steps end by idling the main looper or awaiting
 * a condition, and endProcess clears the static state that the next test would otherwise inherit.
 */
package com.pellania.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.pellania.fragments.Editor.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.dialog.BackupDialog;
import app.audio.dialog.ConfirmDialog;
import app.audio.dialog.TextInputDialog;
import app.media.MediaItem;

import com.google.android.material.navigation.NavigationView;
import com.pellania.fragments.ChooseSongFragment;
import com.pellania.fragments.Editor;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.MyProjectsFragment;
import com.pellania.fragments.SoundFilesFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;
import com.pellania.musicjoiner.Wav;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import host.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Projects from the launcher start: save as, close, open, rename, back up, delete, import; the session. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Permission is granted after the first launch; the steps that read media come later in
        // each test.
        activity = start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** The next test starts as a new process would: no database open, nothing unsaved. */
    @After
    public void endProcess() {
        // Clears the database singleton and the unsaved flag, so the next test's activity starts
        // with both empty.
        if (AppDb.instance != null) AppDb.instance.close();
        AppDb.instance = null;
        MainActivity.saveChanges = false;
    }

    private MainActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        // setup runs create, start and resume. The controller is kept so a test can later pause,
        // stop and destroy this instance.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return Editor.shown(activity);
    }

    private void tapDrawerItem(int id) {
        // Calls the activity's drawer handler directly with the menu's item, skipping the drawer
        // itself.
        activity.onNavigationItemSelected(((NavigationView) activity.binding.navView).getMenu().findItem(id));
        idle();
    }

    /**
     * As Start.addToReel, with the song chosen first: the empty reel's sound files screen opens
     * Choose songs, which adds the chosen song and goes back; the file loads; confirm.
     */
    private void addToReel(int reel, int amplitude) throws Exception {
        // Ten seconds of 8000 Hz mono, 80000 samples at a constant amplitude, so the two reels
        // hold different audio.
        File wav = Wav.write(tmp.newFile("reel" + reel + ".wav"), 8000, 1, Wav.constant(8000 * 10, amplitude));
        // Reel 0 is the voice reel, as the session test's voice-track check shows, so reel 1 ends
        // up on the music reel.
        activity.trackToUpdate = reel;
        ((MainFragment) shown()).handleImportAction(R.id.pickSingleWAV);
        idle();
        assertTrue(shown() instanceof ChooseSongFragment);
        // The chosen file is passed as a MediaItem titled reel plus the reel number, with the
        // WAV's path.
        activity.addSelectedSongs(Collections.singletonList(new MediaItem("reel" + reel, "", wav.getPath(), -1, true)));
        activity.navigateBack();
        idle();
        SoundFilesFragment screen = (SoundFilesFragment) shown();
        // await polls until the add button is enabled; only then does the click confirm the loaded
        // file.
        await(() -> screen.binding.addButton.isEnabled());
        screen.binding.addButton.performClick();
        idle();
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0. Idling after each event lets
        // the waveform handle it before the next one.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private void typeName(String tag, String name) {
        TextInputDialog dialog = (TextInputDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        dialog.binding.input.setText(name);
        dialog.binding.confirmButton.performClick();
        idle();
    }

    /** A selection on the voice reel, then the editor's fade-in button. */
    private void fadeIn() {
        MainFragment editor = (MainFragment) shown();
        View wave = editor.binding.voiceTrackLayout.getWaveform();
        // A quarter of the height keeps the drag within the waveform. The finger goes down at x
        // 20, moves through 45, 70, 95 and 120, and lifts at 120, a 100-pixel selection.
        int y = wave.getHeight() / 4;
        touch(wave, MotionEvent.ACTION_DOWN, 20, y);
        for (int x = 45; x <= 120; x += 25) touch(wave, MotionEvent.ACTION_MOVE, x, y);
        touch(wave, MotionEvent.ACTION_UP, 120, y);
        editor.binding.getRoot().findViewById(R.id.filFadeIn).performClick();
        idle();
        assertTrue(activity.getVoiceTrack().serializeFilters().startsWith("0,"));   // a fade in
    }

    @Test
    public void projectIsSavedOpenedRenamedBackedUpDeletedAndImported() throws Exception {
        addToReel(0, 1000);
        addToReel(1, 2000);
        fadeIn();
        // Each reel's filter text is kept for comparison after the project is closed and reopened.
        String voiceST = activity.getVoiceTrack().serializeFilters();
        String musicST = activity.getMusicTrack().serializeFilters();
        tapDrawerItem(R.id.nav_save_as);
        typeName("SaveAsDialog", "Duet");
        await(() -> !activity.isPleaseWaitShown());
        assertEquals("Duet", activity.getSupportActionBar().getTitle().toString());
        tapDrawerItem(R.id.nav_new_project);   // closes it
        // With the project closed, no sound files remain loaded.
        assertEquals(0, activity.soundFiles.size());

        // My projects: a tap on the row opens it again, with both reels and the fade.
        rows(openMyProjects(1)).getChildAt(0).performClick();
        // Opening is complete only when the editor shows and both reels' files are back; the
        // filter text must then match exactly.
        await(() -> shown() instanceof MainFragment && activity.soundFiles.size() == 2);
        assertEquals(voiceST, activity.getVoiceTrack().serializeFilters());
        assertEquals(musicST, activity.getMusicTrack().serializeFilters());
        assertEquals(1, activity.getVoiceTrack().tracks.size());
        assertEquals(1, activity.getMusicTrack().tracks.size());
        // The music reel's waveform must be ready as well, not just its track listed.
        assertTrue(((MainFragment) shown()).binding.musicTrackLayout.getWaveformReady());
        tapDrawerItem(R.id.nav_save);   // saved again under its own row
        await(() -> !activity.isPleaseWaitShown());
        // The save is checked through the latest toast, which must be the operation_successful
        // string.
        assertEquals(activity.getString(R.string.operation_successful), ShadowToast.getTextOfLatestToast());

        // Rename through the row's menu.
        MyProjectsFragment renamed = openMyProjects(1);
        // The row's sheetMore button fills the activity's rvContextualMenu.
        rows(renamed).getChildAt(0).findViewById(R.id.sheetMore).performClick();
        // idle alone runs only work that is due now. idleFor moves the clock on 300 ms, so the
        // unfold's delayed steps also run and the menu items exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // the menu unfolds
        ((RecyclerView) activity.binding.rvContextualMenu).getChildAt(1).performClick();   // its rename item
        idle();
        typeName("ProjectName", "Duo");
        // The row's title is polled until it reads Duo, because the rename reaches the list after
        // the dialog closes.
        await(() -> "Duo".equals(title(renamed, 0)));

        // A search that finds nothing says so; the next one finds the project, and only once.
        renamed.optionsMenu.performIdentifierAction(R.id.action_search, 0);
        SearchView search = (SearchView) renamed.optionsMenu.findItem(R.id.action_search).getActionView();
        // Submitting "zz" matches no title, so the list empties and the no_projects_found text
        // shows. "uo" then matches Duo, and a count of exactly 1 shows it is not listed twice.
        search.setQuery("zz", true);
        await(() -> renamed.adapter.getItems().isEmpty() && !activity.isPleaseWaitShown());
        assertEquals(activity.getString(R.string.no_projects_found), ((TextView) renamed.binding.second).getText().toString());
        search.setQuery("uo", true);
        await(() -> renamed.adapter.getItems().size() == 1 && !activity.isPleaseWaitShown());

        // Back up all projects to a zip.
        File zip = new File(tmp.getRoot(), "backup.zip");
        // Back leaves My projects before the backup dialog is opened from the drawer.
        activity.onBackPressed();
        idle();
        // The button must start ACTION_CREATE_DOCUMENT. The answer is a file: URI for zip, so a
        // nonzero length shows the backup was written there.
        pick(R.id.sheetTriggerPrevious, Intent.ACTION_CREATE_DOCUMENT, zip);
        await(() -> zip.length() > 0);

        // Delete it: select, select all, delete, confirm.
        MyProjectsFragment list = openMyProjects(1);
        // Edit mode, select all, then delete selected, each through the fragment's own menu
        // handler. Idling after each lets the next item act on the updated state.
        for (int item : new int[] {R.id.edit, R.id.select_all, R.id.delete_selected}) {
            list.onOptionsItemSelected(list.optionsMenu.findItem(item));
            idle();
        }
        confirmation().binding.ok.performClick();
        await(() -> list.adapter.getItems().isEmpty() && !activity.isPleaseWaitShown());
        // Deletion must also empty the Projects folder in the app's external files, not just the
        // list.
        assertEquals(0, new File(activity.getExternalFilesDir(null), "Projects").list().length);

        // Import the zip: the alert's OK shows My projects, where the project is listed again,
        // under its new name, and opens; the editor lost its project to the deletion, so the tap
        // first asks whether to save.
        activity.onBackPressed();
        idle();
        // This button must start ACTION_OPEN_DOCUMENT, and the same zip comes back as the picked
        // document.
        pick(R.id.sheetTriggerNext, Intent.ACTION_OPEN_DOCUMENT, zip);
        await(() -> confirmation() != null && !activity.isPleaseWaitShown());
        // The alert is identified by its title, the files_not_found string.
        assertEquals(activity.getString(R.string.files_not_found), confirmation().binding.title.getText().toString());
        confirmation().binding.ok.performClick();
        idle();
        assertTrue(shown() instanceof MyProjectsFragment);
        MyProjectsFragment imported = (MyProjectsFragment) shown();
        // Both the adapter and the laid-out rows must reach one before the row's title can be
        // read.
        await(() -> imported.adapter.getItems().size() == 1 && rows(imported).getChildCount() == 1);
        assertEquals("Duo", title(imported, 0));
        rows(imported).getChildAt(0).performClick();
        idle();
        ConfirmDialog ask = confirmation();
        assertEquals(activity.getString(R.string.save_before_opening), ask.binding.title.getText().toString());
        // Cancelling the save question still goes on to open the imported project, with the fade
        // text it had before the backup.
        ask.binding.cancel.performClick();
        await(() -> shown() instanceof MainFragment && activity.soundFiles.size() == 2);
        assertEquals(voiceST, activity.getVoiceTrack().serializeFilters());
    }

    /** A backup cancelled on the please-wait screen leaves the next save of the project whole. */
    @Test
    public void saveAfterACancelledBackupKeepsTheEdit() throws Exception {
        addToReel(0, 1000);
        tapDrawerItem(R.id.nav_save_as);
        typeName("SaveAsDialog", "Duet");
        await(() -> !activity.isPleaseWaitShown());
        // Starts a backup, then cancels it from the please-wait screen.
        pick(R.id.sheetTriggerPrevious, Intent.ACTION_CREATE_DOCUMENT, new File(tmp.getRoot(), "backup.zip"));
        activity.binding.pleaseWaitCancel.performClick();   // the please-wait's cancel
        await(() -> !activity.isPleaseWaitShown());
        // The edit comes after the cancelled backup, so the reopened text can match only if the
        // later save kept it.
        fadeIn();
        String voiceST = activity.getVoiceTrack().serializeFilters();
        tapDrawerItem(R.id.nav_save);
        await(() -> !activity.isPleaseWaitShown());
        tapDrawerItem(R.id.nav_new_project);   // closes it

        rows(openMyProjects(1)).getChildAt(0).performClick();
        // Only reel 0 was filled, so reopening should bring back one sound file.
        await(() -> shown() instanceof MainFragment && activity.soundFiles.size() == 1);
        assertEquals(voiceST, activity.getVoiceTrack().serializeFilters());
    }

    @Test
    public void sessionLeftOnPauseComesBackOnTheNextStart() throws Exception {
        addToReel(0, 1000);
        fadeIn();
        String voiceST = activity.getVoiceTrack().serializeFilters();
        // Tears down this activity as the system would. Unlike endProcess, this resets neither the
        // database nor saveChanges, so the next start can restore the session.
        controller.pause().stop().destroy();
        activity = start();   // launched again, as the launcher does
        // Waits for the one voice file and for the please-wait screen to close before reading the
        // restored reel.
        await(() -> activity.soundFiles.size() == 1 && !activity.isPleaseWaitShown());
        assertEquals(1, activity.getVoiceTrack().tracks.size());
        assertEquals(voiceST, activity.getVoiceTrack().serializeFilters());
        assertTrue(((MainFragment) shown()).binding.voiceTrackLayout.getWaveformReady());
    }

    private MyProjectsFragment openMyProjects(int count) throws InterruptedException {
        tapDrawerItem(R.id.nav_my_projects);
        MyProjectsFragment projects = (MyProjectsFragment) shown();
        // Both the adapter's items and the laid-out rows must equal count, so callers' getChildAt
        // finds a bound row.
        await(() -> projects.adapter.getItems().size() == count && rows(projects).getChildCount() == count);
        return projects;
    }

    private ConfirmDialog confirmation() {
        // Returns null when no confirmation dialog is showing, which the import step's wait relies
        // on.
        return (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
    }

    private static RecyclerView rows(MyProjectsFragment projects) {
        return (RecyclerView) projects.binding.third;
    }

    private static String title(MyProjectsFragment projects, int position) {
        // position indexes the RecyclerView's laid-out children; in these tests the list has a
        // single row, so it matches the adapter position.
        return ((TextView) rows(projects).getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    /** The backup dialog's button starts the system picker, which hands back the zip's document. */
    private void pick(int button, String action, File zip) {
        tapDrawerItem(R.id.nav_backup);
        // The backup dialog is opened from the drawer and then found by its tag.
        BackupDialog backup = (BackupDialog) activity.getSupportFragmentManager().findFragmentByTag("BackupDialog");
        backup.requireView().findViewById(button).performClick();
        idle();
        // The button must have started an activity for result; the intent's action shows which
        // picker was asked for.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, picker.intent.getAction());
        // Feeds back RESULT_OK with the zip's file: URI as the picker's answer; idling lets the
        // activity act on it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        idle();
    }
}
