/*
 * Drives the editor's level filters through taps and touches and checks the engine's mixed output
 * with mix(). The expected values come from the assertions: with both reels at full level a sample
 * reads 1500, and with the voice silent it reads 500, so the voice contributes 1000 and the music
 * 500. The helpers open the voice reel's contextual menu, confirm its dialog, put a filter on the
 * pixel 20 to 120 selection and drag a slider ruler. Each test combines these helpers and reads
 * the mix at a selection's start, its midpoint or just past its end. The static track volumes are
 * restored after every test.
 */
package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.dialog.ConfirmDialog;
import app.media.ActionItem;
import app.media.ContextualMenuAdapter;

import clips.Clip;
import clips.FadeOut;
import clips.SmoothAttenuator;
import clips.Attenuator;

import com.pellania.musicjoiner.AudioSessionUtils;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Levels on a selection (fade out, attenuator, smooth attenuator), reel volume, undo/redo, the reel menu. */
@RunWith(RobolectricTestRunner.class)
public class EditorLevelsTest extends Editor {
    @After
    public void volumesBack() {   // the volumes and the engine outlive the test
        // Both gains go back to 100 before applyGlobalVolume, so the engine picks up the restored
        // values; reelVolumeSliderSetsTheVoiceGain would otherwise leave track1Volume at 50 for
        // the next test.
        MainActivity.track1Volume = 100;
        MainActivity.track2Volume = 100;
        AudioSessionUtils.applyGlobalVolume();
    }

    /**
     * Opens the voice reel's options and clicks the contextual row whose ActionItem id matches
     * item, then lets the main looper run the result.
     */
    private void reelMenu(int item) {
        click(R.id.qmVoiceOptions);
        RecyclerView menu = (RecyclerView) activity.binding.rvContextualMenu;
        // Matching uses the adapter's current list, so a row is found by its id and not by its
        // place on screen.
        List<?> items = ((ContextualMenuAdapter) menu.getAdapter()).differ.getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            if (((ActionItem) items.get(i)).id == item) menu.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        idle();
    }

    private void confirm() {
        ((ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog")).binding.ok.performClick();
        idle();
    }

    /**
     * Selects pixels 20 to 120 on the voice reel, presses a filter button and returns the last
     * filter, because a new filter is appended to the end of the list. Taking the first entry
     * would not work after a reel edit, which has already put an Attenuator first.
     */
    private Clip filterOn(int button) {
        select(editor.binding.voiceTrackLayout, 20, 120);
        click(button);
        return voice.filters.get(voice.filters.size() - 1);
    }

    /** A finger drags the slider's ruler by dx pixels. */
    private void dragRuler(int ruler, float dx) {
        View view = activity.findViewById(ruler);
        // Step 0 is the finger going down at x 200, and steps 1 to 4 move it by a quarter of dx
        // each. For dx = -320 the moves reach 120, 40, -40 and -120.
        for (int step = 0; step <= 4; step++) {
            touch(view, step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 200 + dx * step / 4, 10);
        }
        // The finger lifts at the last position, so the ruler takes the whole dx.
        touch(view, MotionEvent.ACTION_UP, 200 + dx, 10);
    }

    @Test
    public void fadeOutOnASelectionReachesTheMix() throws Exception {
        Clip fade = filterOn(R.id.filFadeOut);
        assertTrue(fade instanceof FadeOut);
        assertEquals(voice.pixelsToSamples(20), fade.start);
        short[] mix = mix();
        // Where the fade out starts, the voice is still at full level: 1000 plus 500. At the
        // midpoint it is at half: 500 plus 500. Past the end the filter no longer applies.
        assertEquals(1500, mix[fade.start]);
        assertEquals(1000, mix[(fade.start + fade.end) / 2]);
        assertEquals(1500, mix[fade.end + 10]);
    }

    @Test
    public void attenuatorHalvesTheSelection() throws Exception {
        Clip level = filterOn(R.id.filAttenuator);
        // At a 0.5 level the voice gives 500 at the midpoint, plus the music's 500.
        assertEquals(0.5f, ((Attenuator) level).level, 0);
        short[] mix = mix();
        assertEquals(1000, mix[(level.start + level.end) / 2]);
        assertEquals(1500, mix[level.end + 10]);
    }

    @Test
    public void smoothAttenuatorRampsFollowTheRulers() throws Exception {
        reelMenu(2131361887);   // edit the voice reel
        // The reel edit has already halved the whole voice to 500, and this filter is the one
        // added after it.
        SmoothAttenuator smooth = (SmoothAttenuator) filterOn(R.id.filSmoothAttenuator);
        shadowOf(activity).clickMenuItem(R.id.action_slider);
        idle();
        dragRuler(R.id.rulerStart, -320);   // one second more of fade in
        // The default fade in is a quarter of the selection, and the drag adds one second. With a
        // 4 s selection, 1 s becomes 2 s, within RATE / 10 samples.
        assertEquals((smooth.end - smooth.start) / 4 + RATE, smooth.fadeInSamples, RATE / 10);   // the ruler reads tenths
        activity.onBackPressed();   // closes the slider
        idle();
        activity.onBackPressed();   // confirms the edit: the engine gets the ramps
        idle();
        assertFalse(voice.isEditing);
        short[] mix = mix();   // the voice at half level (the reel edit's level) and the ramps
        // Halfway through the ramp the level is halfway between the half-level voice's 500 and the
        // attenuated 250, which gives 375.
        assertEquals(500 + 375, mix[smooth.start + smooth.fadeInSamples / 2]);
        assertEquals(500 + 250, mix[(smooth.start + smooth.end) / 2]);
    }

    /** Edit voice, a selection from x0 to x1, a filter button, confirm; returns that filter. */
    private Clip editSession(float x0, float x1, int button) {
        // Each session starts a fresh reel edit, applies one filter inside it and confirms it
        // before returning.
        reelMenu(R.id.action_edit_voice);
        select(editor.binding.voiceTrackLayout, x0, x1);
        click(button);
        // The filter just added is the last one in the list.
        Clip filter = voice.filters.get(voice.filters.size() - 1);
        shadowOf(activity).clickMenuItem(R.id.action_confirm_edit);
        idle();
        return filter;
    }

    @Test
    public void aSecondEditSessionLeavesTheFirstInPlace() throws Exception {
        Clip fadeIn = editSession(20, 60, R.id.filFadeIn);
        Clip fadeOut = editSession(100, 140, R.id.filFadeOut);
        assertEquals(voice.pixelsToSamples(20), fadeIn.start);
        assertEquals(voice.pixelsToSamples(100), fadeOut.start);
        short[] mix = mix();   // each session's reel level halves its selection
        // The fade in starts silent, so only the music's 500 is heard there. The fade out starts
        // at the full level of the halved voice: 500 plus 500.
        assertEquals(500, mix[fadeIn.start]);
        assertEquals(500 + 500, mix[fadeOut.start]);
        // Past the second selection neither session's level applies.
        assertEquals(1500, mix[fadeOut.end + 10]);
    }

    @Test
    public void reelVolumeSliderSetsTheVoiceGain() throws Exception {
        click(R.id.qmVoiceVolume);
        dragRuler(R.id.rulerStart, 160);    // 100 % down to 50 %
        assertEquals(50, MainActivity.track1Volume);
        // The music's 500 plus the voice at half gain.
        assertEquals(1000, mix()[100000]);
    }

    @Test
    public void theVolumeRulerDrawsItsMarksAcrossAWiderWindow() {
        click(R.id.qmVoiceVolume);
        View ruler = activity.findViewById(R.id.rulerStart);
        int width = ruler.getWidth();
        Texts.of(ruler);
        // The largest mark centre lies past the ruler's own width, so marks are drawn outside the
        // view's original bounds.
        assertTrue(Collections.max(widenAndDraw(activity, ruler).centres) > width);
    }

    @Test
    public void undoAndRedoARemovedEdit() throws Exception {
        // The reel edit leaves a single filter, which is then discarded.
        reelMenu(2131361887);
        shadowOf(activity).clickMenuItem(R.id.action_discard_edit);
        idle();
        assertTrue(voice.filters.isEmpty());
        assertEquals(1500, mix()[100000]);
        // Undo restores the filter along with its half level in the mix, and redo removes both
        // again.
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        idle();
        assertEquals(1, voice.filters.size());
        assertEquals(1000, mix()[100000]);
        shadowOf(activity).clickMenuItem(R.id.action_redo);
        idle();
        assertTrue(voice.filters.isEmpty());
        assertEquals(1500, mix()[100000]);
    }

    @Test
    public void reelMenuRemovesEdits() throws Exception {
        Clip fade = filterOn(R.id.filFadeOut);
        reelMenu(R.id.ctxResetVoice);
        confirm();
        assertTrue(voice.filters.isEmpty());
        // After the reset the fade's midpoint reads the full 1500 again.
        assertEquals(1500, mix()[(fade.start + fade.end) / 2]);
    }

    @Test
    public void reelMenuClosesTheReel() throws Exception {
        reelMenu(R.id.ctxCloseVoice);
        confirm();
        assertTrue(voice.tracks.isEmpty());
        // With the voice reel closed, only the music's 500 is left.
        assertEquals(500, mix()[100000]);
    }

    @Test
    public void reelMenuPastesTheCopy() throws Exception {
        select(editor.binding.voiceTrackLayout, 20, 120);
        // Copies the pixel 20 to 120 selection; copied is its length in samples.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_copy));
        int copied = voice.pixelsToSamples(120) - voice.pixelsToSamples(20);
        await(() -> activity.songSelection != null);   // the clipboard is made off the main thread
        reelMenu(R.id.ctxPasteVoice);
        await(() -> !activity.isPleaseWaitShown());
        // The 40 s reel grows by exactly the pasted samples, and the mix grows to the same length.
        assertEquals(40 * RATE + copied, voice.track.length);
        assertEquals(40 * RATE + copied, mix().length);
    }
}
