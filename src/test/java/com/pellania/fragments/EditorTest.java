/*
 * Checks the editor screen through the voice and music reels, the player panel and a run of back
 * presses, using the fields and helpers inherited from Editor. A fade in on a pixel selection is
 * traced into the mix, where a reading of 1500 means both reels at full level and 500 means only
 * the music. The player tests check the link between seconds, the seek bar, the reel's pixel
 * cursor and the clock text. The last test steps through the back chain, where each press does one
 * thing: it confirms an edit, asks to save, or offers to exit.
 */
package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.dialog.ConfirmDialog;
import app.media.ActionItem;
import app.media.ContextualMenuAdapter;
import app.timeline.FilterTimeline;

import clips.Clip;
import clips.FadeIn;
import clips.Attenuator;

import com.pellania.musicjoiner.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing a selection, the player panel and the back chain. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest extends Editor {
    /** A fade in over a selection of the voice reel. */
    private Clip fadeIn() {
        // The voice has no filters before this, so the fade in is at index 0.
        select(editor.binding.voiceTrackLayout, 20, 120);
        click(R.id.filFadeIn);
        return voice.filters.get(0);
    }

    @Test
    public void fadeInOnASelectionReachesTheMix() throws Exception {
        // Before any edit, both reels play at full level.
        assertEquals(1500, mix()[100000]);
        Clip fade = fadeIn();
        assertTrue(fade instanceof FadeIn);
        assertEquals(voice.pixelsToSamples(20), fade.start);
        assertEquals(voice.pixelsToSamples(120), fade.end);
        short[] mix = mix();
        assertEquals(500, mix[fade.start]);            // the voice starts silent
        // At the midpoint the fade has raised the voice to half, 500, which adds to the music's
        // 500.
        assertEquals(1000, mix[(fade.start + fade.end) / 2]);
        // The fade ends with the selection, so the voice is back at full level.
        assertEquals(1500, mix[fade.end + 10]);
    }

    @Test
    public void playerPanelPlaysPausesAndSeeks() throws Exception {
        // The same button starts and then pauses playback.
        editor.binding.playerPlayPause.performClick();
        idle();
        assertTrue(editor.audioPlayer.isPlaying());
        editor.binding.playerPlayPause.performClick();
        idle();
        assertFalse(editor.audioPlayer.isPlaying());

        SeekBar bar = editor.binding.playerSeekBar;
        // Calls the seek bar's listener directly with fromUser true, as a drag would. Half of the
        // maximum maps to 20 s of the 40 s reels.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getMax() / 2, true);
        idle();
        assertEquals(20f, editor.audioPlayer.position, 0.01f);   // half of the 40 s reels
        // The reel's cursor, in pixels, moves with the player's position.
        assertEquals(voice.durationToPixels(20.0), voice.playbackPos);
    }

    @Test
    public void playerPanelClockFollowsPlaybackToTheEnd() throws Exception {
        editor.binding.playerPlayPause.performClick();
        // Each pass checks whether the voice is still playing. The loop ends as soon as it stops,
        // or after 500 passes.
        for (int wait = 0; wait < 500 && voice.isPlaying; wait++) {   // about 10 s at most
            Thread.sleep(20);
            // A frame of the reel, as the screen draws it while playing.
            editor.binding.voiceTrackLayout.getWaveform().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            idle();
        }
        assertFalse(voice.isPlaying);
        assertEquals(voice.durationToPixels(40.0), voice.playbackPos);   // the cursor at the end
        // The clock shows minutes and seconds, and stops at the reel's full 40 s.
        assertEquals("0:40", editor.binding.playerCurrentTime.getText().toString());
        assertEquals(editor.binding.playerSeekBar.getMax(), editor.binding.playerSeekBar.getProgress());
    }

    @Test
    public void emptyingTheVoiceReelCentresTheMusicCursorInItsView() throws Exception {
        FilterTimeline music = activity.getMusicTrack();
        // A tap at x 80, a quarter of the way down the music waveform, places its cursor at 80.
        float y = editor.binding.musicTrackLayout.getWaveform().getHeight() / 4f;
        touch(editor.binding.musicTrackLayout.getWaveform(), MotionEvent.ACTION_DOWN, 80, y);
        touch(editor.binding.musicTrackLayout.getWaveform(), MotionEvent.ACTION_UP, 80, y);
        assertEquals(80, music.playbackPos);
        emptyTheVoiceReel();
        assertTrue(voice.tracks.isEmpty());
        // Once the voice reel is gone, the music cursor sits at half of the smaller of the screen
        // width and maxWidth. With a 1080-pixel screen and a maxWidth of 3000, it sits at 540.
        assertEquals(Math.min(activity.getScreenSize().x, music.maxWidth) / 2, music.playbackPos);
    }

    @Test
    public void backConfirmsTheEditClosesTheProjectThenAsksToExit() throws Exception {
        // The voice reel's options menu, then its edit item: the reel's level filter is edited.
        click(R.id.qmVoiceOptions);
        // The contextual row is found by its ActionItem id in the adapter's list and clicked
        // through its view holder.
        RecyclerView menu = (RecyclerView) activity.binding.rvContextualMenu;
        List<?> items = ((ContextualMenuAdapter) menu.getAdapter()).differ.getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            if (((ActionItem) items.get(i)).id == 2131361887) menu.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        idle();
        assertTrue(voice.isEditing);
        // Editing the reel gives it a level filter that is an Attenuator.
        assertTrue(voice.filters.get(0) instanceof Attenuator);

        activity.onBackPressed();   // confirms the edit: the engine gets the half level
        idle();
        assertFalse(voice.isEditing);
        // Confirming keeps that single filter and sends it to the engine: the voice's 500 plus the
        // music's 500.
        assertEquals(1, voice.filters.size());
        assertEquals(1000, mix()[100000]);

        activity.onBackPressed();   // the edit is unsaved: the app asks to save it
        idle();
        ConfirmDialog ask = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        ask.binding.cancel.performClick();   // not saved: the project closes
        idle();
        // Declining to save empties both reels.
        assertTrue(voice.tracks.isEmpty() && activity.getMusicTrack().tracks.isEmpty());

        activity.onBackPressed();
        idle();
        // With the project closed, the next back press shows the exit dialog.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ExitWithAdDialog").isAdded());
    }
}
