package com.pellania.musicjoiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.pellania.fragments.MainFragment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainActivity launched as the launcher does, then driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs frames for a second. Nothing draws under Robolectric, so each frame calls the
     * computeScroll that drawing would, which moves the drawer's slide on.
     */
    private static void settle(View view) {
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
        Fragment current = navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(current instanceof MainFragment);
        MainFragment editor = (MainFragment) current;
        assertNotNull(editor.binding);
        assertNotNull(editor.binding.voiceTrackLayout);
        assertNotNull(editor.binding.musicTrackLayout);
        assertFalse(activity.binding.e.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesOpenDrawer() {
        activity.binding.e.openDrawer(GravityCompat.START, false);
        idle();
        assertTrue(activity.binding.e.isDrawerOpen(GravityCompat.START));

        // No predictive-back opt-in: the system's back reaches the activity's onBackPressed.
        activity.onBackPressed();
        settle(activity.binding.e);

        assertFalse(activity.binding.e.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pleaseWaitCancelRunsCallbackThenHideFadesOverlayOut() {
        AtomicInteger cancels = new AtomicInteger();
        activity.showPleaseWait(null, () -> {
            cancels.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
        idle();
        assertEquals(View.VISIBLE, activity.binding.b.getVisibility());
        assertTrue(activity.binding.b.isClickable());
        assertEquals(View.VISIBLE, activity.binding.g.getVisibility());

        // The cancel button only runs the callback; the job it stops then hides the overlay.
        assertTrue(activity.binding.g.performClick());
        assertEquals(1, cancels.get());
        activity.hidePleaseWait();
        assertFalse(activity.binding.b.isClickable());
        idle();
        assertEquals(View.GONE, activity.binding.b.getVisibility());
    }
}
