package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.dialog.ConfirmDialog;
import app.media.ActionItem;
import app.media.MediaItem;
import app.media.ContextualMenuAdapter;
import app.timeline.FilterTimeline;

import clips.Clip;
import clips.FadeIn;
import clips.Attenuator;

import com.pellania.musicjoiner.AudioSessionUtils;
import com.pellania.musicjoiner.JNI;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;
import com.pellania.musicjoiner.Wav;
import com.pellania.myviews.SoundTrackLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

/**
 * The editor with a 40 s WAV file on each reel (voice at 16 kHz and level 1000, music at 22.05 kHz
 * and level 500), added as a user adds them; the tests drive it through its buttons, menus and the finger, and check the reel
 * model and the mix the engine makes from what it was handed.
 */
public abstract class Editor {
    /** The rate the engine brings every file to, and reports and mixes at. */
    public static final int RATE = 44100;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected MainActivity activity;
    protected MainFragment editor;
    protected FilterTimeline voice;

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (about 10 s at most), then checks that it does. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 500 && !done.getAsBoolean(); wait++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The screen the nav host shows. */
    public static Fragment shown(MainActivity activity) {
        NavHostFragment navHost = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected Fragment shown() {
        return shown(activity);
    }

    /** As a user adds a file: chosen, loaded on the reel's sound files screen, confirmed. */
    public static void addToReel(MainActivity activity, int reel, File wav) throws Exception {
        activity.trackToUpdate = reel;
        activity.addSelectedSongs(Collections.singletonList(new MediaItem(wav.getName(), "", wav.getPath(), -1, true)));
        ((MainFragment) shown(activity)).handleImportAction(R.id.pickSingleWAV);
        idle();
        SoundFilesFragment screen = (SoundFilesFragment) shown(activity);
        // Its confirm button is enabled once every file is scanned, as a user sees it.
        await(() -> screen.binding.addButton.isEnabled());
        screen.binding.addButton.performClick();
        idle();
    }

    @Before
    public void loadBothReels() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        AudioSessionUtils.setReelOffsets(0, 0);   // as a process starts: the reels are not moved
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pellania.musicjoiner", MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        idle();
        addToReel(activity, 0, Wav.write(tmp.newFile("voice.wav"), 16000, 1, Wav.constant(16000 * 40, 1000)));
        addToReel(activity, 1, Wav.write(tmp.newFile("music.wav"), 22050, 1, Wav.constant(22050 * 40, 500)));
        editor = (MainFragment) shown();
        voice = activity.getVoiceTrack();
        // The engine outlives each test's app: it gets the reels as this start left them.
        for (FilterTimeline reel : new FilterTimeline[] {voice, activity.getMusicTrack()}) {
            reel.pushSplitsToNative();
            AudioSessionUtils.applyTrimsAndFilters(reel);
        }
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    protected void select(SoundTrackLayout reel, float x0, float x1) {
        float y = reel.getWaveform().getHeight() / 4f;
        touch(reel.getWaveform(), MotionEvent.ACTION_DOWN, x0, y);
        for (int step = 1; step <= 4; step++) {
            touch(reel.getWaveform(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 4, y);
        }
        touch(reel.getWaveform(), MotionEvent.ACTION_UP, x1, y);
    }

    /** The window laid out twice as wide, as after a resize, and a frame of view drawn. */
    public static Texts widenAndDraw(MainActivity activity, View view) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() * 2, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return Texts.of(view);
    }

    /** The texts a frame of a view draws, with the x of each one's centre. */
    public static final class Texts extends Canvas {
        public final List<String> texts = new ArrayList<>();
        public final List<Float> centres = new ArrayList<>();

        private Texts(View view) {
            super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        }

        public static Texts of(View view) {
            Texts frame = new Texts(view);
            view.draw(frame);
            return frame;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            float width = paint.getTextAlign() == Paint.Align.CENTER ? 0 : paint.measureText(text);
            centres.add(x + width / 2);
        }
    }

    /** On the voice reel's sound files screen (its add button), its one file deleted, then confirmed. */
    protected void emptyTheVoiceReel() throws Exception {
        click(R.id.qmAddVoice);
        SoundFilesFragment screen = (SoundFilesFragment) shown();
        await(() -> screen.binding.addButton.isEnabled());
        screen.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menuButton).performClick();
        idle();
        RecyclerView menu = (RecyclerView) activity.binding.rvContextualMenu;
        List<?> items = ((ContextualMenuAdapter) menu.getAdapter()).differ.getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            if (((ActionItem) items.get(i)).id == 2131362061) menu.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        idle();
        screen.binding.addButton.performClick();
        idle();
        editor = (MainFragment) shown();
        await(() -> editor.binding.musicTrackLayout.getWaveformReady());
    }

    protected void click(int id) {
        editor.binding.getRoot().findViewById(id).performClick();
        idle();
    }

    /** The mix of both reels from what the editor handed the engine, as the export renders it. */
    protected short[] mix() throws Exception {
        JNI.companion.seekAudioSample(0, MainActivity.trackCount, MainActivity.tmpLocation);
        JNI.companion.stopItJni(false, 0);
        File out = new File(tmp.getRoot(), "mix.wav");
        assertEquals(0, new JNI().renderAudio(out.getPath()));
        return Wav.read(out);
    }
}
