/*
 * Starts MainActivity as a launcher would and drives the drawer items, the dialogs and the back
 * press. Each drawer test taps an item, finds the resulting fragment or dialog, clicks a control
 * and checks the intent it started, the drawer's lock mode, the stored preferences or the
 * activity's state. idle runs the main looper's pending work after each step. The rating test
 * starts a second activity in the same test so that the launch counter in the "AppRater"
 * preferences goes up.
 */
package com.pellania.musicjoiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.audio.dialog.BackupDialog;
import app.audio.dialog.ConfirmDialog;
import app.audio.dialog.TwoOptionDialog;

import com.google.android.material.navigation.NavigationView;
import com.pellania.fragments.Editor;
import com.pellania.fragments.HelpFragment;
import com.pellania.fragments.MainFragment;

import java.io.File;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Help, the lock setting, the backup and exit dialogs and the rating request, from the launcher start. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndSettingsTest {
    private MainActivity activity;

    @Before
    public void launch() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // MediaStoreProvider is set up first because the activity queries MediaStore during setup.
        activity = start();
    }

    /**
     * A static method, so the rating test can count one more start with a second activity.
     */
    private static MainActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        MainActivity started = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
        return started;
    }

    private static void idle() {
        // Runs the tasks that are already due on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a drawer item, as the user does once the drawer is open. */
    private void tapDrawerItem(int id) {
        NavigationView navView = (NavigationView) activity.binding.navView;
        activity.onNavigationItemSelected(navView.getMenu().findItem(id));
        idle();
    }

    private Fragment currentScreen() {
        return Editor.shown(activity);
    }

    /**
     * Finds a fragment by its tag, fails with the tag as the message if there is none, and casts
     * it to the type the caller expects.
     */
    private <T extends Fragment> T dialog(String tag) {
        @SuppressWarnings("unchecked")
        T found = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, found);
        return found;
    }

    @Test
    public void helpLinksStartViewIntents() {
        tapDrawerItem(R.id.nav_help);
        assertTrue(currentScreen() instanceof HelpFragment);
        HelpFragment help = (HelpFragment) currentScreen();

        assertTrue(((View) help.binding.policyLink).performClick());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The policy link starts a VIEW intent for the policy page, with "hl=en" in its query.
        assertTrue(view.getDataString().endsWith("music_joiner.php?hl=en"));

        // The tutorial text is an anchor; a tap on it opens the video.
        TextView video = (TextView) help.binding.videoTutorial;
        ((Spanned) video.getText()).getSpans(0, video.length(), URLSpan.class)[0].onClick(video);
        view = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=JtUqocEn03o", view.getDataString());
    }

    @Test
    public void helpsUpArrowGoesBackToTheEditor() {
        tapDrawerItem(R.id.nav_help);
        Toolbar bar = activity.findViewById(R.id.toolbar);
        // The toolbar's up button is its ImageButton child, found by type because it has no id.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        idle();
        assertTrue(currentScreen() instanceof MainFragment);
    }

    @Test
    public void lockSettingLocksDrawerAndSavesPreference() {
        DrawerLayout drawer = (DrawerLayout) activity.binding.drawerLayout;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The swipe choice (2131362783) unlocks the drawer, then the lock choice locks it again.
        int[] choices = {2131362783, R.id.idLockSliderSwitch};
        // The settings dialog is opened again on each pass, once for each choice.
        for (int i = 0; i < 2; i++) {
            tapDrawerItem(R.id.nav_settings);
            TwoOptionDialog settings = dialog("SwipeDialog");
            assertTrue(settings.requireView().findViewById(choices[i]).performClick());
            idle();
            boolean locked = choices[i] == R.id.idLockSliderSwitch;
            assertEquals(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED,
                    drawer.getDrawerLockMode(GravityCompat.START));
            // The default passed to getBoolean is the opposite of the expected value, so a missing
            // "stk_lsw" key fails the check.
            assertEquals(locked, prefs.getBoolean("stk_lsw", !locked));
        }
    }

    @Test
    public void backupDialogStartsBothPickers() {
        // A saved project, so there is something to export.
        assertTrue(new File(activity.getExternalFilesDir(null), "Projects/p1").mkdirs());
        // The arrays go together by index: pass 0 is export, with a CREATE_DOCUMENT picker, and
        // pass 1 is import, with an OPEN_DOCUMENT picker.
        String[] actions = {Intent.ACTION_CREATE_DOCUMENT, Intent.ACTION_OPEN_DOCUMENT};
        int[] buttons = {R.id.sheetTriggerPrevious, R.id.sheetTriggerNext};
        int[] labels = {R.string.backup_export, R.string.backup_import};
        for (int i = 0; i < 2; i++) {
            tapDrawerItem(R.id.nav_backup);
            BackupDialog backup = dialog("BackupDialog");
            TextView button = backup.requireView().findViewById(buttons[i]);
            assertEquals(activity.getString(labels[i]), button.getText().toString());
            assertTrue(button.performClick());
            idle();
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(actions[i], picker.intent.getAction());
            // Both pickers ask for a zip file.
            assertEquals("application/zip", picker.intent.getType());
        }
    }

    @Test
    public void backupWithoutProjectsSaysSoUntilOk() {
        tapDrawerItem(R.id.nav_backup);
        BackupDialog backup = dialog("BackupDialog");
        // No Projects folder exists in this test, so export shows an alert instead of a picker.
        assertTrue(backup.requireView().findViewById(R.id.sheetTriggerPrevious).performClick());
        idle();
        ConfirmDialog alert = dialog("FinalAlertDialog");
        assertTrue(alert.getDialog().isShowing());
        assertEquals(activity.getString(R.string.no_projects_message), ((TextView) alert.binding.message).getText().toString());
        assertTrue(((View) alert.binding.ok).performClick());
        idle();
        // OK closes the alert and removes it from the fragment manager.
        assertFalse(alert.isAdded());
    }

    @Test
    public void exitDialogFinishesActivity() {
        // An empty editor with nothing unsaved, as a new process starts (the flag is static, and
        // an earlier test in this JVM may have left it set): back offers to exit.
        MainActivity.saveChanges = false;
        activity.onBackPressed();
        idle();
        ConfirmDialog exit = dialog("ExitWithAdDialog");
        assertEquals(activity.getString(R.string.exit_yes), ((TextView) exit.binding.ok).getText().toString());
        assertTrue(((View) exit.binding.ok).performClick());
        idle();
        // The dialog's OK button reads exit_yes, and pressing it finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingRequestAfterCountedStarts() {
        // After the first launch the counter reads 1 and no review check has been stored yet.
        SharedPreferences rater = activity.getSharedPreferences("AppRater", 0);
        assertEquals(1, rater.getInt("promptsCounter", 0));
        assertEquals(0L, rater.getLong("lastCheckMills", 0L));
        // Fifteen more starts counted; the next one requests a review.
        rater.edit().putInt("promptsCounter", 16).commit();
        MainActivity again = start();
        // The second start raises the counter from 16 to 17 and stores a check time greater than
        // zero, which shows a review was requested.
        assertEquals(17, rater.getInt("promptsCounter", 0));
        assertTrue(rater.getLong("lastCheckMills", 0L) > 0L);
        // Without the Play Store the served library fails the request, and the app goes on.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream()
                .anyMatch(log -> log.msg.contains("Play Store app is either not installed")));
        assertFalse(again.isFinishing());
    }
}
