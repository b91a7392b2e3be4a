/*
 * Drives the editor of two 40 s reels through taps, drags, the edit menus and the clipboard, then
 * checks the reel model (filters, track length, offset) and the engine's mix at chosen samples.
 * The expected levels follow from the base levels: voice 1000 and music 500 sum to 1500 where both
 * play, and a reel edited at half level adds half its level. Every test works through the same
 * helpers, tap, menu, edit, clip and pasteOnMusic, which idle the main looper after each step so
 * that the next assertion sees its effects.
 */
package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.dialog.ConfirmDialog;
import app.media.ActionItem;
import app.media.ContextualMenuAdapter;
import app.timeline.FilterTimeline;

import clips.Clip;
import clips.SegmentGap;
import clips.SegmentRange;

import com.pellania.musicjoiner.R;
import com.pellania.musicjoiner.Wav;
import com.pellania.myviews.SoundTrackLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Split, trim, delete, copy/cut and paste over a selection, and the marker buttons. */
@RunWith(RobolectricTestRunner.class)
public class EditorCutTest extends Editor {
    /**
     * A tap at x a quarter down a reel's waveform, which moves that reel's cursor there.
     */
    private void tap(SoundTrackLayout reel, float x) {
        float y = reel.getWaveform().getHeight() / 4f;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // not a double tap
        touch(reel.getWaveform(), MotionEvent.ACTION_DOWN, x, y);
        touch(reel.getWaveform(), MotionEvent.ACTION_UP, x, y);
        // The same wait after, so that a tap right after this one is not paired with it either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sends the item straight to the editor's options handler as a fake menu item, without opening
     * the toolbar menu.
     */
    private void menu(int id) {
        editor.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    /** A reel's options menu, then its edit item: the edited filter spans a selection. */
    private void edit(int reelOptions, int editItem) {
        click(reelOptions);
        RecyclerView options = (RecyclerView) activity.binding.rvContextualMenu;
        // The items are read from the adapter's differ, and the one whose id matches is clicked
        // through its view holder; if none matches, nothing is clicked.
        List<?> items = ((ContextualMenuAdapter) options.getAdapter()).differ.getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            if (((ActionItem) items.get(i)).id == editItem) options.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        idle();
    }

    /** Edit voice, select 20-120 px, Trim, then the trim popup's button. */
    private void trimSelection(int button) {
        edit(R.id.qmVoiceOptions, 2131361887);
        select(editor.binding.voiceTrackLayout, 20, 120);
        click(R.id.filTrim);
        click(button);
    }

    /** Copy or cut, done once the clipboard is made (off the main thread) and the edit confirmed. */
    private void clip(int id) throws Exception {
        menu(id);
        // The copy or cut counts as done once the activity's songSelection is set; await fails the
        // test after about 10 s otherwise.
        await(() -> activity.songSelection != null);
    }

    /** The clipboard pasted at the music reel's cursor. */
    private void pasteOnMusic() throws Exception {
        menu(R.id.action_paste);
        // The paste asks through a dialog, found by its tag, which reel to paste on; the wait
        // below assumes the paste changes the music's length from 40 s, so a paste that adds
        // nothing would time out.
        DialogFragment where = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TrackWhereToPasteDialog");
        where.getView().findViewById(R.id.ctxPasteMusic).performClick();
        // The reel is composed off the main thread; the engine gets it once the wait screen goes.
        await(() -> !activity.isPleaseWaitShown() && activity.getMusicTrack().track.length != 40 * RATE);
    }

    @Test
    public void splitInsertsASecondOfSilenceAtTheCursor() throws Exception {
        // The cursor at 100 px; the split inserts RATE samples of silence on the voice there, so
        // the voice grows from 40 s to 41 s.
        tap(editor.binding.voiceTrackLayout, 100);
        click(R.id.filSplitAudio);
        Clip gap = voice.filters.get(0);
        assertTrue(gap instanceof SegmentGap);
        assertEquals(voice.pixelsToSamples(100), gap.start);
        assertEquals(RATE, gap.end - gap.start);
        // Confirming hands the edit to the engine; 4000 samples into the gap only the music plays,
        // and 4000 past its end the voice is back.
        menu(R.id.action_confirm_edit);
        short[] mix = mix();
        assertEquals(41 * RATE, mix.length);
        assertEquals(500, mix[gap.start + 4000]);     // only the music under the split
        assertEquals(1500, mix[gap.end + 4000]);
    }

    @Test
    public void aFadeOutOnTheMusicReelIsHeardAtItsTimeWhateverTheFilesRates() throws Exception {
        edit(R.id.qmMusicOptions, 2131361886);
        SoundTrackLayout reel = editor.binding.musicTrackLayout;
        FilterTimeline music = reel.getSoundTrack();
        // The cursor at 3 s moves the end marker and at 2 s the start marker, both converted from
        // seconds by the music reel's own scale.
        tap(reel, music.durationToPixels(3));
        click(R.id.filMoveEndMarker);
        tap(reel, music.durationToPixels(2));
        click(R.id.filMoveStartMarker);
        click(R.id.filFadeOut);   // from 2 s to 3 s of the music, edited at half level
        short[] mix = mix();
        // Outside the fade the music plays at the edited half level, 500 / 2 = 250, over the
        // voice's 1000; midway, at 2.5 s, it is half that again, 125, within 5.
        assertEquals(1000 + 250, mix[(int) (1.9 * RATE)]);
        assertEquals(1000 + 125, mix[(int) (2.5 * RATE)], 5);
        assertEquals(1000 + 250, mix[(int) (3.1 * RATE)]);
    }

    @Test
    public void deleteRemovesTheSelectedFilter() throws Exception {
        select(editor.binding.voiceTrackLayout, 20, 120);
        click(R.id.filFadeIn);
        click(R.id.filDelete);
        assertTrue(voice.filters.isEmpty());
        assertEquals(40 * RATE, voice.track.length);
        // With the fade gone the reel keeps its length, and just inside the old selection both
        // reels sound at full level, 1000 + 500.
        assertEquals(1500, mix()[voice.pixelsToSamples(20) + 10]);
    }

    @Test
    public void theMarkerButtonsMoveTheSelectionToTheCursor() throws Exception {
        SoundTrackLayout reel = editor.binding.voiceTrackLayout;
        select(reel, 20, 60);
        tap(reel, 100);
        click(R.id.filMoveEndMarker);
        tap(reel, 40);
        // The end marker goes from 60 to 100 px and the start marker from 20 to 40 px, so the
        // fade-in spans 40 to 100 px.
        click(R.id.filMoveStartMarker);
        click(R.id.filFadeIn);
        Clip fade = voice.filters.get(0);
        assertEquals(voice.pixelsToSamples(40), fade.start);
        assertEquals(voice.pixelsToSamples(100), fade.end);
        // At a fade-in's first sample the voice is silent, leaving only the music's 500.
        assertEquals(500, mix()[fade.start]);
    }

    @Test
    public void copyThenPasteOnTheMusicReel() throws Exception {
        select(editor.binding.voiceTrackLayout, 20, 60);
        clip(R.id.action_copy);
        int copied = voice.pixelsToSamples(60) - voice.pixelsToSamples(20);
        tap(editor.binding.musicTrackLayout, 60);
        // The paste point is the voice's pixelsToSamples at the 60 px tapped on the music; the
        // samples asserted below rely on both reels giving the same count there.
        int at = voice.pixelsToSamples(60);
        pasteOnMusic();
        assertEquals(40 * RATE, voice.track.length);
        assertEquals(40 * RATE + copied, activity.getMusicTrack().track.length);
        short[] mix = mix();
        assertEquals(40 * RATE + copied, mix.length);
        assertEquals(1500, mix[at - 10]);
        assertEquals(2000, mix[at + copied / 2]);      // the voice over its pasted copy
        assertEquals(1500, mix[at + copied + 10]);     // then the rest of the music
        assertEquals(500, mix[40 * RATE + copied - 10]);
    }

    @Test
    public void trimCutsTheSelectionOutAndItsConfirmDialogPutsItBack() throws Exception {
        // The start button cuts the selection out of the voice and leaves a SegmentRange filter
        // that records the cut.
        trimSelection(R.id.trimStartButton);
        SegmentRange range = (SegmentRange) voice.filters.get(0);
        int cut = range.end - range.start;
        assertEquals(voice.pixelsToSamples(20), range.start);
        assertEquals(40 * RATE - cut, voice.track.length);
        short[] mix = mix();
        // Right after the cut point the voice goes on with what followed the selection, so both
        // reels still sound.
        assertEquals(1500, mix[range.start + 10]);
        assertEquals(500, mix[40 * RATE - cut / 2]);   // the voice ends early

        menu(R.id.action_confirm_edit);
        // After the edit is confirmed, a tap at the cut's start brings up the confirm dialog; its
        // ok removes the trim and gives the voice back its 40 s.
        tap(editor.binding.voiceTrackLayout, voice.framesToPixels(range.start));
        ConfirmDialog ask = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        ask.binding.ok.performClick();
        idle();
        assertTrue(voice.filters.isEmpty());
        assertEquals(40 * RATE, voice.track.length);
        assertEquals(1500, mix()[40 * RATE - cut / 2]);
    }

    @Test
    public void trimKeepsOnlyTheSelection() throws Exception {
        // The end button keeps only the selection: the voice becomes the samples between 20 and
        // 120 px.
        trimSelection(R.id.trimEndButton);
        int kept = voice.pixelsToSamples(120) - voice.pixelsToSamples(20);
        assertEquals(kept, voice.track.length);
        assertEquals(0, voice.filters.get(0).start);   // the edited filter now starts the reel
        short[] mix = mix();
        assertEquals(1000, mix[10]);           // the selection, at the edited level 0.5
        assertEquals(500, mix[kept + 10]);     // then the music alone
    }

    @Test
    public void trimToASelectionOfTheMusicAloneTakesTheCutHeadOffItsOffsetInSamples() throws Exception {
        SoundTrackLayout reel = editor.binding.musicTrackLayout;
        float y = reel.getWaveform().getHeight() / 4f;
        touch(reel.getWaveform(), MotionEvent.ACTION_DOWN, 50, y);   // the music moved right
        touch(reel.getWaveform(), MotionEvent.ACTION_MOVE, 100, y);
        touch(reel.getWaveform(), MotionEvent.ACTION_MOVE, 150, y);
        touch(reel.getWaveform(), MotionEvent.ACTION_UP, 150, y);
        // With the music dragged 100 px right, the voice reel is emptied so that the trim below
        // works on the music alone.
        emptyTheVoiceReel();
        reel = editor.binding.musicTrackLayout;
        FilterTimeline music = activity.getMusicTrack();
        int offset = reel.getExtraOffsetInSamples();
        assertTrue(offset > 0);
        edit(R.id.qmMusicOptions, 2131361886);
        select(reel, 20, 120);
        click(R.id.filTrim);
        click(R.id.trimEndButton);
        assertEquals(music.pixelsToSamples(120) - music.pixelsToSamples(20), music.track.length);
        // The cut head's sample count comes off the offset, floored at zero: an offset of 30000
        // with a 20000 sample head leaves 10000, and with a 40000 sample head leaves 0.
        assertEquals(Math.max(0, offset - music.pixelsToSamples(20)), reel.getExtraOffsetInSamples());
    }

    @Test
    public void cutThenPasteMovesTheSelectionToTheMusicReel() throws Exception {
        edit(R.id.qmVoiceOptions, 2131361887);
        select(editor.binding.voiceTrackLayout, 20, 120);
        clip(R.id.action_cut);
        pasteOnMusic();
        int cut = voice.pixelsToSamples(120) - voice.pixelsToSamples(20);
        assertTrue(voice.filters.get(0) instanceof SegmentRange);
        assertEquals(40 * RATE - cut, voice.track.length);
        assertEquals(40 * RATE + cut, activity.getMusicTrack().track.length);
        short[] mix = mix();
        // The voice shrank by the cut and the music grew by it, so the mix is as long as the
        // music.
        assertEquals(40 * RATE + cut, mix.length);
        assertEquals(500, mix[40 * RATE - cut / 2]);   // the voice ended; the music goes on
    }

    @Test
    public void aCopyAfterAnEarlierTrimPastesWhatTheReelShows() throws Exception {
        edit(R.id.qmVoiceOptions, R.id.ctxCloseVoice);   // the voice becomes eight tones, one a second
        ((ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog")).binding.ok.performClick();
        // Eight seconds at 16 kHz, one level higher each second: v0 is 1000, v1 1100, up to v7 at
        // 1700.
        short[] tones = new short[16000 * 8];
        for (int i = 0; i < tones.length; i++) tones[i] = (short) (1000 + 100 * (i / 16000));
        addToReel(activity, 0, Wav.write(tmp.newFile("tones.wav"), 16000, 1, tones));
        SoundTrackLayout reel = editor.binding.voiceTrackLayout;
        edit(R.id.qmVoiceOptions, 2131361887);
        select(reel, voice.durationToPixels(2), voice.durationToPixels(3));
        click(R.id.filTrim);
        click(R.id.trimStartButton);   // the reel reads v0 v1 v3 v4 v5 v6 v7
        menu(R.id.action_confirm_edit);
        edit(R.id.qmVoiceOptions, 2131361887);
        select(reel, voice.durationToPixels(4), voice.durationToPixels(5));   // v5
        clip(R.id.action_copy);
        // The copy's length in samples, taken from the same pixels the selection used.
        int copied = voice.pixelsToSamples(voice.durationToPixels(5)) - voice.pixelsToSamples(voice.durationToPixels(4));
        // The music cursor at 1 s, so the pasted v5 lies from about 1 s to 2 s of the mix.
        tap(editor.binding.musicTrackLayout, voice.durationToPixels(1));
        pasteOnMusic();
        short[] mix = mix();
        // The voice is now 7 s long, so the mix's length is the music's, grown by the copy.
        assertEquals(40 * RATE + copied, mix.length);
        assertEquals(1100 + 750, mix[(int) (1.5 * RATE)]);   // v1 over the pasted v5, at its edited level 0.5
        assertEquals(1300 + 500, mix[(int) (2.5 * RATE)]);   // v3 over the music again
    }
}
