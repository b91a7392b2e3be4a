/*
 * Takes the voice reel's timeline from its saved filter text through to the engine's rendered mix.
 * Each test launches MainActivity and loads a 44100 Hz mono WAV with loadVoice. It then edits
 * filters, either by parsing text or by adding clips and calling rebuildVisibleFilters. Finally it
 * either compares the serialised text or calls render. render pushes both reels' splits, trims,
 * sources, offsets and volume to the engine in that order, renders a WAV and reads its samples
 * back. A ramp input lets each output sample name the source position it came from.
 */
package app.timeline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.navigation.fragment.NavHostFragment;

import app.actions.MainFragmentCommand;
import app.undo.TrackSingleEdit;
import clips.Clip;
import clips.SegmentGap;
import clips.SegmentRange;
import clips.FadeOut;

import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.AudioSessionUtils;
import com.pellania.musicjoiner.JNI;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;
import com.pellania.musicjoiner.Wav;
import com.pellania.myviews.SoundTrackLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The voice reel's FilterTimeline as MainActivity builds it, holding one mono WAV file at the
 * engine's rate (44100 Hz), joined into the reel's sound by its SoundTrackLayout, and rendered by
 * the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTimelineTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;
    private MainFragment editor;
    private SoundTrackLayout layout;
    private FilterTimeline voice;

    @Before
    public void launch() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment navHost = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        editor = (MainFragment) navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        layout = editor.binding.voiceTrackLayout;
        voice = activity.getVoiceTrack();
    }

    /** Sample i of the file is i, so the mix shows which source samples it plays. */
    private static short[] ramp(int count) {
        short[] s = new short[count];
        for (int i = 0; i < count; i++) {
            // Counts up to 32767 keep the cast exact; the tests use 1000, so each value equals its
            // index.
            s[i] = (short) i;
        }
        return s;
    }

    /**
     * Loads the WAV into the engine and the voice reel, and joins it into the reel's sound, which
     * takes the file's rate and length from the engine.
     */
    private void loadVoice(short[] samples) throws Exception {
        File wav = Wav.write(tmp.newFile("voice.wav"), 44100, 1, samples);
        SoundFile file = new SoundFile(wav.getPath(), "voice", -1, true);
        // Registers the file with the engine before the reel is composed; a nonzero return fails
        // the test here rather than later at render.
        assertEquals(0, AudioSessionUtils.setAudioSources(new ArrayList<>(Collections.singletonList(file))));
        // The layout is bound to the timeline before the file is added, so composeAndAttach works
        // on the timeline that holds it.
        layout.setSoundTrack(voice);
        voice.tracks.add(file);
        layout.composeAndAttach();
    }

    /** Hands the reels to the engine as RenderAudioTask does and returns the mix. */
    private short[] render() throws Exception {
        FilterTimeline music = activity.getMusicTrack();
        // Splits for both reels go first, then trims and filters, then sources and offsets. The
        // music reel is empty in these tests but is pushed alongside the voice reel.
        voice.pushSplitsToNative();
        music.pushSplitsToNative();
        AudioSessionUtils.applyTrimsAndFilters(voice);
        AudioSessionUtils.applyTrimsAndFilters(music);
        AudioSessionUtils.setReelSources(voice.tracks, music.tracks);
        AudioSessionUtils.setReelOffsets(0, 0);
        AudioSessionUtils.applyGlobalVolume();
        // Seeks to sample 0 and stops playback, so the render starts at the beginning of the
        // reels.
        JNI.companion.seekAudioSample(0, MainActivity.trackCount, MainActivity.tmpLocation);
        JNI.companion.stopItJni(false, 0);
        File out = new File(tmp.getRoot(), "mix.wav");
        // The render must return 0 before the mix file is read back as samples for the index
        // checks.
        assertEquals(0, new JNI().renderAudio(out.getPath()));
        return Wav.read(out);
    }

    // ---- the file format ------------------------------------------------------------------

    @Test
    public void everyFilterTypeParsesAndSerialisesBackUnchanged() throws Exception {
        loadVoice(Wav.constant(1000, 1000));
        // Six entries joined by '#', each led by a type code and carrying 10, 8, 8, 9, 12 and 10
        // comma fields, followed by three '%'-separated numbers. The round trip must reproduce
        // even float text such as 0.0 and 1.0.
        String saved = "0,0,100,50,-1,-1,-1,-1,0.0,1.0"
                + "#4,100,200,150,-1,-1,-1,-1"
                + "#5,300,350,300,-1,-1,-1,-1"
                + "#1,400,600,500,-1,-1,-1,-1,0.5"
                + "#3,600,800,700,-1,-1,-1,-1,1.0,0.25,50,50"
                + "#2,800,900,850,-1,-1,-1,-1,1.0,0.0"
                + "%10%20%5";
        voice.parseFilters(saved);
        assertEquals(saved, voice.serializeFilters());
    }

    // ---- trims and splits -----------------------------------------------------------------

    @Test
    public void trimShortensReelAndSplitInsertsSilenceInTheMix() throws Exception {
        loadVoice(ramp(1000));
        // Trimming source 100–199 leaves a 900-sample reel. The gap is then placed at reel
        // position 300, which after the trim is source 400.
        layout.applyTrim(new SegmentRange(100, 200), false);
        voice.filters.add(new SegmentGap(300, 350));
        // Rebuilds the visible list after the direct add to filters; each test here does this
        // after changing filters by hand.
        voice.rebuildVisibleFilters();

        short[] mix = render();

        assertEquals(900, voice.track.length);
        // The 900 reel samples plus the 50-sample gap give 950. Each index below maps back through
        // the trim and the gap: reel 299 is source 399, reel 350 is source 400, and reel 949 is
        // source 999.
        assertEquals(950, mix.length);
        assertEquals(99, mix[99]);
        assertEquals(200, mix[100]);   // source 100-199 trimmed out
        assertEquals(399, mix[299]);
        assertEquals(0, mix[300]);     // 50 samples of silence at reel 300 = source 400
        assertEquals(0, mix[349]);
        assertEquals(400, mix[350]);
        assertEquals(999, mix[949]);
    }

    // ---- filters ----------------------------------------------------------------------------

    @Test
    public void fadeOutRampsTheMixedSamplesDown() throws Exception {
        loadVoice(Wav.constant(1000, 1000));
        // Gain goes from 1 to 0 across samples 500–999, and the checks fit a linear ramp. Sample
        // 750 is 250/500 of the way through, giving 1000 × 0.5 = 500. Sample 999 is 499/500 of the
        // way through, giving 1000 × 0.002 = 2.
        voice.filters.add(new FadeOut(1f, 0f, 500, 1000));
        voice.rebuildVisibleFilters();

        short[] mix = render();

        assertEquals(1000, mix[499]);
        assertEquals(1000, mix[500]);
        assertEquals(500, mix[750]);
        assertEquals(2, mix[999]);
    }

    // ---- undo and redo ----------------------------------------------------------------------

    @Test
    public void undoThenRedoOfARemovedTrimRestoresTheFilters() throws Exception {
        loadVoice(Wav.constant(1000, 1000));
        voice.parseFilters("4,100,200,150,-1,-1,-1,-1#2,800,900,850,-1,-1,-1,-1,1.0,0.0%0%0%0");
        // Recomputes the reel length from the parsed entries before anything is removed; the undo
        // below expects 900 again.
        voice.updateTotalLength();
        String withTrim = voice.serializeFilters();
        // The first visible clip is the one removed; its removal alone brings the reel back to the
        // full 1000 samples, as checked below.
        Clip trim = voice.visibleFilters.get(0);

        // The remove button's path (MainFragment's remove action): the active filter goes, and
        // its entry is pushed.
        voice.activeFilter = trim;
        ArrayList<Clip> removed = layout.removeActiveFilter();
        // The removed clip is recorded with layout.getNReel(), so the undo entry refers to the
        // same reel.
        activity.pushUndo(new TrackSingleEdit(activity, removed.get(0), layout.getNReel(), 0));
        String withoutTrim = voice.serializeFilters();
        assertEquals(1000, voice.track.length);

        // The assertions show command 9 restoring the saved text and the 900-sample length, and
        // command 10 taking the clip out again.
        new MainFragmentCommand(editor, 9).invoke();
        assertEquals(withTrim, voice.serializeFilters());
        assertEquals(900, voice.track.length);

        new MainFragmentCommand(editor, 10).invoke();
        // Redo must give back exactly the text captured after the removal, not just an equal
        // length.
        assertEquals(withoutTrim, voice.serializeFilters());
        assertEquals(1000, voice.track.length);
    }
}
