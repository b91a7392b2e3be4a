package com.pellania.musicjoiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.pellania.fragments.MainFragment;

import host.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * With the ad SDK stand-ins no interstitial ever loads, so the action an interstitial guards
 * (closing a reel: hide the please-wait overlay) must run at once.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @Test
    public void closingReelWithoutAdHidesPleaseWait() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(activity.getMainLooper()).idle();

        assertTrue(activity.currentFragment instanceof MainFragment);
        MainFragment fragment = (MainFragment) activity.currentFragment;
        assertNull(activity.getInterstitialAd());
        assertNull(activity.getMaxInterstitialAd());

        fragment.animateTrackOut(fragment.binding.voiceTrackLayout);
        // The please-wait overlay was shown and the after-ad action hid it again at once.
        assertFalse(activity.binding.pleaseWaitScreen.isClickable());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);

        assertFalse(activity.binding.pleaseWaitScreen.isClickable());
        assertEquals(View.GONE, activity.binding.pleaseWaitScreen.getVisibility());
        // No interstitial was shown nor left waiting for a dismissal.
        assertNull(activity.getInterstitialCallback());
        assertEquals(-1L, activity.getInterstitialShownAt());
    }
}
