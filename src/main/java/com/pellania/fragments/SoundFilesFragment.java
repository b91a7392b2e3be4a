/*
 * Lists the sound files of one of two timelines, voice or music, chosen by
 * MainActivity.trackToUpdate (0 is voice, anything else is music), and lets the user reorder,
 * remove and import files before returning to the editor. onCreateView builds the view binding,
 * and onViewCreated points soundFilesSorted and the adapter at the chosen timeline's own tracks
 * list, so every reorder or removal here edits that timeline directly. Leaving goes through
 * onBack, which waits until every file in MainActivity.soundFiles is ready, then updates audio
 * sources, clamps scroll and centre positions, and pushes sources and selection to
 * AudioSessionUtils, in that order. Imports arrive through handleIntent or a pending intent and
 * run as a coroutine in the lifecycle scope.
 */
package com.pellania.fragments;

import callbacks.DialogCallback;

import kotlin.jvm.internal.Intrinsics;

import app.clicks.ClickDispatcher;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelpers;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pellania.musicjoiner.AudioSessionUtils;
import com.pellania.musicjoiner.JNI;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.databinding.FragmentSoundFilesBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import androidx.viewbinding.ViewBindings;

import app.actions.FragmentOptionsSelector;
import app.actions.ImportSoundsCoroutine;
import app.actions.MainBaseFragment;
import app.actions.SoundFilesRunnable;

import app.media.SoundFilesAdapter;
import app.media.SoundFileDragCallback;

import app.timeline.FilterTimeline;
import app.timeline.SoundFile;
import com.pellania.musicjoiner.R;

public final class SoundFilesFragment extends MainBaseFragment {
    /**
     * Set in onCreateView and nulled in onDestroyView; every method that reads it calls
     * checkNotNull, so those methods throw if they run outside that window.
     */
    public FragmentSoundFilesBinding binding;
    public SoundFilesAdapter adapter;
    /**
     * Holds the same list object as the chosen timeline's tracks, not a copy, so removing or
     * swapping entries changes the timeline itself.
     */
    public ArrayList soundFilesSorted;
    public int currentPosition;
    public final Object lock = new Object();

    /**
     * Permission name depends on the platform level: READ_MEDIA_AUDIO from API 33,
     * READ_EXTERNAL_STORAGE below. Navigation happens here only when requestPermission returns
     * true. Request code 30 is the code onGranted waits for.
     */
    public final void requestAudioPermission(int i) {
        if (getMainActivity()
                .requestPermission(
                        30,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                ? "android.permission.READ_MEDIA_AUDIO"
                                : "android.permission.READ_EXTERNAL_STORAGE")) {
            NavHostFragment.findNavController(this).navigate(R.id.action_soundFilesFragment_to_chooseSongFragment, new Bundle(), null);
        }
    }

    @Override
    public final void onGranted(int i) {
        // Results for any other request code belong to other screens and are ignored.
        if (i != 30) {
            return;
        }
        // Goes back through requestAudioPermission, so navigation to the chooser still depends on
        // requestPermission returning true.
        requestAudioPermission(2131362093);
    }

    @Override
    public final void onBack() {
        // A single file that is not ready blocks leaving: the dialog is shown and none of the
        // later steps run.
        for (SoundFile soundFileData : getMainActivity().soundFiles) {
            if (soundFileData.ready) {
            } else {
                AppHelpers.Companion.showConfirmationDialogByResource(getMainActivity(), R.string.files_still_loading, new DialogCallback(this, 7));
                return;
            }
        }
        // Runs the runnable on this thread, so it has finished before the scroll positions are
        // clamped and the sources are pushed.
        updateAudioSources(false);
        adjustScrollPositions();
        syncSelection();
        // navigateBack comes last, after offsets and sources have been updated.
        getMainActivity().navigateBack();
    }

    /**
     * Both buttons always get the same state: disabled and dimmed while any file is unloaded,
     * enabled once all are loaded. An empty soundFiles list counts as all loaded.
     */
    public final void updateFabVisibility() {
        for (SoundFile soundFileData : getMainActivity().soundFiles) {
            if (soundFileData.ready) {
            } else {
                // Both buttons are dimmed as soon as the first unready file is found, and the
                // method returns without looking at the rest.
                FragmentSoundFilesBinding ad = binding;
                Intrinsics.checkNotNull(ad);
                FloatingActionButton floatingActionButton = (FloatingActionButton) ad.addButton;
                Intrinsics.checkNotNullExpressionValue(floatingActionButton, "fabCheck");
                AppHelpers.disableAndDim(floatingActionButton);
                FragmentSoundFilesBinding ad2 = binding;
                Intrinsics.checkNotNull(ad2);
                FloatingActionButton floatingActionButton2 = (FloatingActionButton) ad2.tryAgainButton;
                Intrinsics.checkNotNullExpressionValue(floatingActionButton2, "fabAdd");
                AppHelpers.disableAndDim(floatingActionButton2);
                return;
            }
        }
        FragmentSoundFilesBinding ad3 = binding;
        Intrinsics.checkNotNull(ad3);
        FloatingActionButton floatingActionButton3 = (FloatingActionButton) ad3.addButton;
        Intrinsics.checkNotNullExpressionValue(floatingActionButton3, "fabCheck");
        AppHelpers.enableView(floatingActionButton3);
        FragmentSoundFilesBinding ad4 = binding;
        Intrinsics.checkNotNull(ad4);
        FloatingActionButton floatingActionButton4 = (FloatingActionButton) ad4.tryAgainButton;
        Intrinsics.checkNotNullExpressionValue(floatingActionButton4, "fabAdd");
        AppHelpers.enableView(floatingActionButton4);
    }

    @Override
    public final void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // The import runs as ImportSoundsCoroutine, started in the lifecycle scope rather than on
        // this call.
        LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted(new ImportSoundsCoroutine(this, intent, null));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Without this the fragment receives no menu callbacks, so the home item would never reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_sound_files, container, false);
        // missingId holds the id being looked up, so the exception names the first missing view.
        int missingId = R.id.tryAgainButton;
        FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.tryAgainButton);
        if (floatingActionButton != null) {
            missingId = R.id.addButton;
            FloatingActionButton floatingActionButton2 = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.addButton);
            if (floatingActionButton2 != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    // The layout root must be a CoordinatorLayout, because the binding is built
                    // around it.
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
                    binding = new FragmentSoundFilesBinding(coordinatorLayout, floatingActionButton, floatingActionButton2, recyclerView);
                    Intrinsics.checkNotNullExpressionValue(coordinatorLayout, "getRoot(...)");
                    return coordinatorLayout;
                }
            }
        }
        // Reached when any of the three child views is absent; missingId names the first one that
        // was looked up and not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references when the view goes away while the fragment lives on.
        binding = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // For the home item, an open contextual menu is closed first. Only when none is shown does
        // the screen leave through onBack.
        if (menuItem.getItemId() == android.R.id.home) {
            if (getMainActivity().isContextualMenuShown()) {
                getMainActivity().hideContextualMenu();
            } else {
                onBack();
            }
        }
        // Every item is reported as handled, including items that are not home.
        return true;
    }

    /**
     * Clamps scroll and centre positions after the tracks change. A track's length in seconds is
     * total samples / sample rate. For example, 441000 samples at 44100 Hz gives 10.0.
     */
    public final void adjustScrollPositions() {
        // Both totals are read once and used for the rest of the method; a total of 0 means that
        // timeline has no audio.
        int voiceSamples = getMainActivity().getVoiceTrack().getTotalSamples();
        int musicSamples = getMainActivity().getMusicTrack().getTotalSamples();
        if (voiceSamples != 0) {
            // Positions are clamped only when the voice audio has shrunk since the last total; if
            // it grew or stayed the same, they are left as they are.
            if (voiceSamples < getMainActivity().getVoiceTrack().lastTotalSamples) {
                float startSeconds =
                        getMainActivity().getVoiceTrack().pixelsToSeconds(getMainActivity().getVoiceTrack().startOffset);
                SoundFile soundFileData =
                        getMainActivity().getVoiceTrack().track;
                Intrinsics.checkNotNull(soundFileData);
                // Float division gives seconds, so a sample count that does not divide evenly
                // still keeps its fraction.
                float voiceSeconds = voiceSamples / (soundFileData.sampleRate * 1.0f);
                float playbackSeconds =
                        getMainActivity().getVoiceTrack().pixelsToSeconds(
                                getMainActivity().getVoiceTrack().playbackPos);
                // A start offset beyond the new voice length resets the start of both timelines,
                // so the voice and music views stay aligned at 0.
                if (startSeconds > voiceSeconds) {
                    getMainActivity().getVoiceTrack().startOffset = 0;
                    getMainActivity().getMusicTrack().startOffset = 0;
                }
                if (playbackSeconds > voiceSeconds) {
                    // The centre becomes half of min(screen width, voice width). For example, a
                    // 1080 px screen and a 600 px voice give min 600 and playbackPos 300; with a
                    // 2000 px voice, 1080 is used and playbackPos is 540.
                    int left = getMainActivity().getScreenSize().x;
                    int durationToPixels = getMainActivity().getVoiceTrack().durationToPixels(voiceSeconds);
                    if (left > durationToPixels) {
                        left = durationToPixels;
                    }
                    getMainActivity().getVoiceTrack().playbackPos = left / 2;

                    if (getMainActivity().getMusicTrack().hasTracks()) {
                        // The music centre follows the voice centre, shifted by the music
                        // reelOffset.
                        getMainActivity().getMusicTrack().playbackPos =
                                getMainActivity().getMusicTrack().reelOffset + getMainActivity().getVoiceTrack().playbackPos;
                    }
                }
            }
        } else {
            // With no voice audio, its filters are cleared and the music timeline is repositioned
            // on its own.
            getMainActivity().getVoiceTrack().clearFilters();

            if (getMainActivity().getMusicTrack().hasTracks()) {
                getMainActivity().getMusicTrack().startOffset = 0;

                if (getMainActivity().getMusicTrack().track != null) {
                    int screenWidth = getMainActivity().getScreenSize().x;
                    SoundFile soundFileData2 =
                            getMainActivity().getMusicTrack().track;
                    Intrinsics.checkNotNull(soundFileData2);
                    float musicSeconds = musicSamples / (soundFileData2.sampleRate * 1.0f);
                    int durationToPixels2 =
                            getMainActivity().getMusicTrack().durationToPixels(musicSeconds) -
                                    getMainActivity().getMusicTrack().reelOffset;
                    FilterTimeline musicTrack =
                            getMainActivity().getMusicTrack();
                    // Same rule as for voice: half of min(screen width, music width after
                    // reelOffset), plus reelOffset.
                    int left = screenWidth <= durationToPixels2 ? screenWidth : durationToPixels2;
                    // For example, a 1080 px screen, 2000 px of music and reelOffset 200 give 1800
                    // after the offset, min 1080, and a centre of 200 + 540 = 740.
                    musicTrack.playbackPos =
                            getMainActivity().getMusicTrack().reelOffset + (left / 2);
                }
            }
        }
        if (musicSamples != 0) {
            // As with voice, only a music timeline that got shorter is checked, by comparing
            // reelOffset in seconds with the new music length.
            if (musicSamples < getMainActivity().getMusicTrack().lastTotalSamples) {
                float offsetSeconds =
                        getMainActivity().getMusicTrack().pixelsToSeconds(getMainActivity().getMusicTrack().reelOffset);
                SoundFile soundFileData3 =
                        getMainActivity().getMusicTrack().track;
                Intrinsics.checkNotNull(soundFileData3);
                // A reelOffset past the end of the music is reset to 0. The sample offset for 0 is
                // then passed to setReelOffsets.
                if (offsetSeconds > musicSamples / (soundFileData3.sampleRate * 1.0f)) {
                    getMainActivity().getMusicTrack().reelOffset = 0;
                    int pixelsToSamples =
                            getMainActivity().getMusicTrack().pixelsToSamples(getMainActivity().getMusicTrack().reelOffset);
                    Uri uri = MainActivity.createdAudioUri;
                    AudioSessionUtils.setReelOffsets(0, pixelsToSamples);
                }
            }
        } else {
            // With no music audio, only its filters are cleared; the music offsets are left
            // unchanged.
            getMainActivity().getMusicTrack().clearFilters();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ArrayList list;
        // Picks the timeline being edited. The same test decides the title number, the track reset
        // in syncSelection and which volume gets reset.
        if (getMainActivity().trackToUpdate == 0) {
            list = getMainActivity().getVoiceTrack().tracks;
        } else {
            list = getMainActivity().getMusicTrack().tracks;
        }
        this.soundFilesSorted = list;
        // A timeline whose tracks list is null makes the view setup stop here with an exception.
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
            throw null;
        }
        // With an empty list and no pending import, view setup is skipped entirely. The screen
        // either asks for permission to pick files or leaves through onBack.
        if (list.isEmpty() && !getMainActivity().getImportPending()) {
            // An import that is still pending keeps the screen open even while the list is empty,
            // because that import is started further down.
            if (getMainActivity().soundFilesOpenedFromMenu) {
                requestAudioPermission(2131362093);
                return;
            } else {
                onBack();
                return;
            }
        }
        // The track number is trackToUpdate + 1, so the voice timeline shows as track 1 and the
        // music timeline as track 2.
        getMainActivity().setTitle(
                getResources().getString(R.string.track) + " " + (getMainActivity().trackToUpdate + 1));
        FragmentSoundFilesBinding ad = binding;
        Intrinsics.checkNotNull(ad);
        FloatingActionButton floatingActionButton = (FloatingActionButton) ad.addButton;
        Intrinsics.checkNotNullExpressionValue(floatingActionButton, "fabCheck");
        // Both buttons start disabled; updateFabVisibility below sets their final state from the
        // load status.
        AppHelpers.disableAndDim(floatingActionButton);
        FragmentSoundFilesBinding ad2 = binding;
        Intrinsics.checkNotNull(ad2);
        FloatingActionButton floatingActionButton2 = (FloatingActionButton) ad2.tryAgainButton;
        Intrinsics.checkNotNullExpressionValue(floatingActionButton2, "fabAdd");
        AppHelpers.disableAndDim(floatingActionButton2);
        // One listener instance serves both buttons; it receives the clicked view.
        ClickDispatcher clickListener = new ClickDispatcher(this, 17);
        FragmentSoundFilesBinding ad3 = binding;
        Intrinsics.checkNotNull(ad3);
        ((FloatingActionButton) ad3.addButton).setOnClickListener(clickListener);
        FragmentSoundFilesBinding ad4 = binding;
        Intrinsics.checkNotNull(ad4);
        ((FloatingActionButton) ad4.tryAgainButton).setOnClickListener(clickListener);
        updateFabVisibility();
        FragmentSoundFilesBinding ad5 = binding;
        Intrinsics.checkNotNull(ad5);
        // The adapter is created before it is attached to the list and before its data and
        // listeners are set below.
        this.adapter = new SoundFilesAdapter((RecyclerView) ad5.recyclerView);
        FragmentSoundFilesBinding ad6 = binding;
        Intrinsics.checkNotNull(ad6);
        SoundFilesAdapter soundFilesAdapter = this.adapter;
        if (soundFilesAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        ((RecyclerView) ad6.recyclerView).setAdapter(
                soundFilesAdapter);
        FragmentSoundFilesBinding ad7 = binding;
        Intrinsics.checkNotNull(ad7);
        getMainActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMainActivity(), LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) ad7.recyclerView;
        recyclerView.setLayoutManager(linearLayoutManager);
        FragmentSoundFilesBinding ad8 = binding;
        Intrinsics.checkNotNull(ad8);
        ((RecyclerView) ad8.recyclerView).setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getMainActivity(), DividerItemDecoration.VERTICAL);
        FragmentSoundFilesBinding ad9 = binding;
        Intrinsics.checkNotNull(ad9);
        RecyclerView recyclerView2 = (RecyclerView) ad9.recyclerView;
        recyclerView2.addItemDecoration(dividerItemDecoration);
        SoundFilesAdapter soundFilesAdapter2 = this.adapter;
        if (soundFilesAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        ArrayList arrayList = this.soundFilesSorted;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
            throw null;
        }
        // The adapter gets the same list object, so after a swap or removal here only a notify
        // call is needed.
        soundFilesAdapter2.soundFilesSorted = arrayList;
        // The click handler and the long-click listener are both SoundFilesItemAction objects for
        // this fragment, built with different integer arguments; the remaining listener is a
        // FragmentOptionsSelector.
        soundFilesAdapter2.setClickHandler(new SoundFilesItemAction(this, 0));
        soundFilesAdapter2.setLongClickListener(new SoundFilesItemAction(this, 1));
        soundFilesAdapter2.setClickListener(new FragmentOptionsSelector(this, 3));
        // The drag callback works on the adapter, so drag reordering goes through the adapter
        // instead of moveItem.
        SoundFileDragCallback trackAdapterHelper = new SoundFileDragCallback(soundFilesAdapter2);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(trackAdapterHelper);
        FragmentSoundFilesBinding ad10 = binding;
        Intrinsics.checkNotNull(ad10);
        // Attach the touch helper to the list, detaching it from any previous list first
        // Velocity limits and touch slop are read from the newly attached list's resources and
        // context.
        itemTouchHelper.attachToRecyclerView((RecyclerView) ad10.recyclerView);
        // Unlike onBack, the runnable runs here on a new thread.
        updateAudioSources(true);
        // An intent left on the activity before this view existed is handled now, once the list
        // and the adapter are ready.
        Intent intent = getMainActivity().pendingIntent;
        if (intent != null) {
            Intrinsics.checkNotNull(intent);
            LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted(new ImportSoundsCoroutine(this, intent, null));
            // Both the intent and the pending flag are cleared, so the same import is not started
            // again when the view is created next time.
            getMainActivity().pendingIntent = null;
            getMainActivity().setImportPending(false);
        }
    }

    public final void syncSelection() {
        boolean changed;
        Uri uri = MainActivity.createdAudioUri;
        // Sources are pushed before the comparison: the full file set first, then the voice and
        // music lists in that order.
        AudioSessionUtils.setAudioSources(getMainActivity().soundFiles);
        AudioSessionUtils.setReelSources(getMainActivity().getVoiceTrack().tracks, getMainActivity().getMusicTrack().tracks);
        MainActivity mainActivity = getMainActivity();
        FilterTimeline editedTrack = getMainActivity().trackToUpdate == 0 ? mainActivity.getVoiceTrack() : mainActivity.getMusicTrack();
        ArrayList arrayList = mainActivity.getSongList();
        // songList must be non-null here.
        Intrinsics.checkNotNull(arrayList);
        // The comparison is by position and path, so order matters. For example, songList [a, b]
        // against tracks [b, a] differs at index 0 and counts as changed; a change in length
        // counts as changed without checking paths.
        int size = arrayList.size();
        ArrayList arrayList2 = editedTrack.tracks;
        if (size != arrayList2.size()) {
            changed = true;
        } else {
            ArrayList arrayList3 = mainActivity.getSongList();
            Intrinsics.checkNotNull(arrayList3);
            int size2 = arrayList3.size();
            int i4 = 0;
            while (true) {
                if (i4 >= size2) {
                    changed = false;
                    break;
                }
                ArrayList arrayList4 = mainActivity.getSongList();
                Intrinsics.checkNotNull(arrayList4);
                if (!Intrinsics.areEqual(
                        ((SoundFile) arrayList4.get(i4)).path,
                        ((SoundFile) arrayList2.get(i4)).path)) {
                    changed = true;
                    break;
                }
                i4++;
            }
        }
        ArrayList arrayList5 = mainActivity.getSongList();
        Intrinsics.checkNotNull(arrayList5);
        // songList is always cleared, after the comparison and whether or not anything
        // changed.
        arrayList5.clear();
        // On a change, the edited timeline's current file gives up its sample, peak and frame
        // arrays and is detached. Edits and stale selection are then reset, and saveChanges is set
        // before the track is refreshed.
        if (changed) {
            FilterTimeline trackToReset = getMainActivity().trackToUpdate == 0
                    ? getMainActivity().getVoiceTrack() : getMainActivity().getMusicTrack();
            SoundFile soundFileData = trackToReset.track;
            if (soundFileData != null) {
                soundFileData.samples = null;
                soundFileData.peaks = null;
                soundFileData.frameOffsets = null;
                soundFileData.frameLengths = null;
            }
            trackToReset.track = null;
            getMainActivity().resetEdits();
            getMainActivity().clearStaleSelection();
            MainActivity.saveChanges = true;
            getMainActivity().refreshAudioTrack();
        }
        // With no files left at all, nothing is marked to save, and the edited timeline's volume
        // goes back to 100 before it is applied.
        if (getMainActivity().soundFiles.isEmpty()) {
            Uri uri2 = MainActivity.createdAudioUri;
            MainActivity.saveChanges = false;
            if (getMainActivity().trackToUpdate == 0) {
                MainActivity.track1Volume = 100;
            } else {
                MainActivity.track2Volume = 100;
            }
            AudioSessionUtils.applyGlobalVolume();
        }
    }

    public final void updateAudioSources(boolean onNewThread) {
        SoundFilesRunnable soundFilesRunnable = new SoundFilesRunnable(this, 0);
        // With true the call returns at once and the runnable runs in parallel with the caller;
        // with false it has finished by the time this method returns.
        if (onNewThread) {
            new Thread(soundFilesRunnable).start();
        } else {
            soundFilesRunnable.run();
        }
    }

    // Removes the item and releases its audio when neither track still uses it
    public static final void removeSoundFile(SoundFilesFragment soundFilesFragment, int i) {
        // Static and takes the fragment as an argument, so callers outside the instance can pass
        // the position to remove.
        ArrayList arrayList = soundFilesFragment.soundFilesSorted;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
            throw null;
        }
        // Removes by index, so only that entry goes; another entry for the same file elsewhere in
        // the list stays.
        Object remove = arrayList.remove(i);
        Intrinsics.checkNotNullExpressionValue(remove, "removeAt(...)");
        SoundFile soundFileData = (SoundFile) remove;
        int sourceId = soundFileData.audioIndex;
        // Both timelines are searched after the removal with equals. Because soundFilesSorted is
        // one of these lists, a match means the file is still used elsewhere.
        Iterator it = soundFilesFragment.getMainActivity().getVoiceTrack().tracks.iterator();
        boolean inVoiceTrack = false;
        while (true) {
            boolean hasNext = it.hasNext();
            if (!hasNext) {
                break;
            }
            Object next = it.next();
            if (Intrinsics.areEqual((SoundFile) next, soundFileData)) {
                inVoiceTrack = true;
                break;
            }
        }
        Iterator<SoundFile> it2 = soundFilesFragment.getMainActivity().getMusicTrack().tracks.iterator();
        boolean inMusicTrack = false;
        while (it2.hasNext()) {
            if (Intrinsics.areEqual(it2.next(), soundFileData)) {
                inMusicTrack = true;
                break;
            }
        }
        // The audio is released only when neither timeline still refers to the file; otherwise
        // only the list entry is gone.
        if (!inVoiceTrack && !inMusicTrack) {
            // Removal from the shared soundFiles list is done while holding that list's monitor.
            synchronized (soundFilesFragment.getMainActivity().soundFiles) {
                soundFilesFragment.getMainActivity().soundFiles.remove(soundFileData);
            }
            // A loaded file is released by its path, while one still loading is stopped by the
            // audioIndex read before removal.
            if (soundFileData.ready) {
                JNI.Companion companion = JNI.companion;
                String str = soundFileData.path;
                Intrinsics.checkNotNull(str);
                companion.releaseAudioSource(str);
            } else {
                JNI.companion.stopItJni(true, sourceId);
            }
            soundFileData.samples = null;
            soundFileData.peaks = null;
            soundFileData.frameOffsets = null;
            soundFileData.frameLengths = null;
        }
        // Removing the last unready file can enable the buttons again, so their state is
        // recomputed.
        soundFilesFragment.updateFabVisibility();
    }

    /**
     * Moves one entry a single step; up at index 0 or down at the last index does nothing.
     */
    public final void moveItem(int i, boolean up) {
        int i2;
        if (up) {
            if (i == 0) {
                return;
            } else {
                i2 = i - 1;
            }
        } else {
            ArrayList arrayList = this.soundFilesSorted;
            if (arrayList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
                throw null;
            }
            if (i == arrayList.size() - 1) {
                return;
            } else {
                i2 = i + 1;
            }
        }
        // Since i2 is always i ± 1, each branch makes one swap. For example, i = 2 moving up gives
        // i2 = 1, i6 = 2, a single swap(2, 1) and then the loop exits; moving down gives swap(2,
        // 3).
        if (i < i2) {
            int i4 = i;
            while (i4 < i2) {
                ArrayList arrayList2 = this.soundFilesSorted;
                if (arrayList2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
                    throw null;
                }
                int i5 = i4 + 1;
                Collections.swap(arrayList2, i4, i5);
                i4 = i5;
            }
        } else {
            int i6 = i2 + 1;
            if (i6 <= i) {
                int i7 = i;
                while (true) {
                    ArrayList arrayList3 = this.soundFilesSorted;
                    if (arrayList3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
                        throw null;
                    }
                    Collections.swap(arrayList3, i7, i7 - 1);
                    if (i7 == i6) {
                        break;
                    } else {
                        i7--;
                    }
                }
            }
        }
        // Reports the move as from i to i2, matching the swap just made in the shared list.
        SoundFilesAdapter soundFilesAdapter = this.adapter;
        if (soundFilesAdapter != null) {
            soundFilesAdapter.notifyItemMoved(i, i2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }
}
