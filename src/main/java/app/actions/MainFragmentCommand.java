/*
 * Runs one command of the main screen, chosen by an integer id fixed at construction, against a
 * MainFragment and its MainActivity. Ids 0 to 24 cover importing audio, quitting, saving, closing
 * the project, resetting or closing either track, session startup, undo and redo, choosing a paste
 * target, a zoom overlay, exporting and importing project archives, and pausing or resuming
 * playback. Any other id hides the please-wait indicator. Each invoke runs exactly one case and
 * returns Unit. The command keeps no state besides the id and the fragment, so the same instance
 * can be invoked many times.
 */
package app.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.audio.dialog.SeekListener;
import app.audio.dialog.TwoOptionDialog;
import app.timeline.FilterTimeline;
import app.undo.ReelOffsetEdit;
import app.undo.TrackEditAction;

import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.AudioSessionUtils;
import com.pellania.musicjoiner.JNI;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class MainFragmentCommand extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Selects the switch case in invoke; it never changes after construction.
     */
    public final int actionId;
    public final MainFragment fragment;


    @Override
    public final Unit invoke() {

        switch (actionId) {
            // The "key_cat" preference, with "Audio" as its default, becomes the title for
            // new-audio settings before the single-audio picker opens.
            case 0: {
                final MainActivity activity = fragment.getMainActivity();
                final String category = app.util.AppHelpers.getStringPreference(activity,
                        "key_cat", "Audio");
                // Throws if the preference lookup returns null.
                Intrinsics.checkNotNull(category);
                com.pellania.musicjoiner.NewAudioSettings.title = category;

                fragment.handleImportAction(R.id.pickSingleAudio);
                return Unit.INSTANCE;
            }
            case 1: {
                Activity activity = fragment.getMainActivity();

                // The native audio sources are cleared before the activity finishes.
                JNI.companion.setAudioSources(null);

                activity.finish();
                return Unit.INSTANCE;
            }
            case 2: {

                // Action 1 of MainFragmentAction is passed as the callback to run once saving is
                // done.
                final MainFragmentAction doneAction = new MainFragmentAction(fragment, 1);

                // A project that already exists is exported directly; otherwise the user is first
                // asked for a name through saveAs.
                if (fragment.getMainActivity().currentProject != null) {
                    fragment.getMainActivity().exportAudio(doneAction);
                } else {
                    fragment.getMainActivity().saveAs(doneAction);
                }
                return Unit.INSTANCE;
            }
            case 3: {

                // closeProject is skipped when the fragment is not attached to its activity.
                if (fragment.isAdded()) fragment.closeProject();

                return Unit.INSTANCE;
            }
            // Ids 4 and 5 reset the voice and music tracks, passing true for both flags.
            case 4: {

                SoundTrackLayout voiceLayout = fragment.binding.voiceTrackLayout;
                fragment.resetTrack(voiceLayout, true, true);

                return Unit.INSTANCE;
            }
            case 5: {

                SoundTrackLayout musicLayout = fragment.binding.musicTrackLayout;
                fragment.resetTrack(musicLayout, true, true);

                return Unit.INSTANCE;
            }
            // Ids 6 and 7 close a track with animation; closeTrack takes the layout, as
            // CloseTrackAction does.
            case 6: {

                SoundTrackLayout voiceLayout = fragment.binding.voiceTrackLayout;
                fragment.closeTrack(voiceLayout, true);

                return Unit.INSTANCE;
            }
            case 7: {

                SoundTrackLayout musicLayout = fragment.binding.musicTrackLayout;
                fragment.closeTrack(musicLayout, true);

                return Unit.INSTANCE;
            }
            case 8: {

                // The flag is cleared before launching, so the startup coroutine runs at most once
                // per set flag; it is tied to the fragment's lifecycle scope.
                if (fragment.getMainActivity().hasSession) {
                    fragment.getMainActivity().hasSession = false;


                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment),
                            EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainFragmentStartup(fragment, null));


                } else {
                    // Without a session, any intent waiting on the activity is handled, and the
                    // field is always cleared so it is handled only once.
                    Intent intent = fragment.getMainActivity().pendingIntent;
                    if (intent != null) {
                        fragment.handleIntent(intent);
                    }
                    fragment.getMainActivity().pendingIntent = null;
                }
                return Unit.INSTANCE;
            }
            case 9: {

                MainActivity mainActivity = fragment.getMainActivity();
                TrackEditAction trackEditAction = null;
                if (!mainActivity.getUndoTasks().isEmpty()) {
                    // The newest undo entry is popped, undone and pushed onto the redo list; the
                    // cast throws if the entry is not a TrackEditAction.
                    trackEditAction = (TrackEditAction) mainActivity.getUndoTasks()
                            .remove(mainActivity.getUndoTasks().size() - 1);
                    trackEditAction.undo();
                    mainActivity.getRedoTasks().add(trackEditAction);
                }

                if (trackEditAction != null) {
                    SoundTrackLayout trackLayout = null;
                    // Reel 0 means the voice track; any other value means the music track.
                    if (trackEditAction.reel == 0) {
                        trackLayout = fragment.binding.voiceTrackLayout;
                    } else {
                        trackLayout = fragment.binding.musicTrackLayout;
                    }
                    Intrinsics.checkNotNull(trackLayout);

                    // Edits that change trims reapply the trims to the track and lay the layout
                    // out again.
                    if (trackEditAction.needsTrimUpdate()) {
                        FilterTimeline soundTrack = trackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack);
                        MainFragment.applyTrims(fragment, soundTrack);
                        trackLayout.updateLayout();
                    }
                    // Reel offset edits skip the filter update; every other edit refreshes the
                    // filters of its track.
                    if ((trackEditAction instanceof ReelOffsetEdit) == false) {
                        MainFragment.updateFilters(trackEditAction.reel == 0
                                ? fragment.getMainActivity().getVoiceTrack()
                                : fragment.getMainActivity().getMusicTrack());
                    }
                }

                fragment.updateMenuItems();

                return Unit.INSTANCE;
            }
            case 10: {

                MainActivity mainActivity = fragment.getMainActivity();
                TrackEditAction trackEditAction = null;
                // Mirrors id 9: the newest redo entry is redone and moved back onto the undo list,
                // followed by the same trim and filter refresh.
                if (!mainActivity.getRedoTasks().isEmpty()) {
                    trackEditAction = (TrackEditAction) mainActivity.getRedoTasks()
                            .remove(mainActivity.getRedoTasks().size() - 1);
                    trackEditAction.redo();
                    mainActivity.getUndoTasks().add(trackEditAction);
                }
                if (trackEditAction != null) {
                    SoundTrackLayout trackLayout = null;
                    if (trackEditAction.reel == 0) {
                        trackLayout = fragment.binding.voiceTrackLayout;
                    } else {
                        trackLayout = fragment.binding.musicTrackLayout;
                    }
                    Intrinsics.checkNotNull(trackLayout);

                    if (trackEditAction.needsTrimUpdate()) {
                        FilterTimeline soundTrack = trackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack);
                        MainFragment.applyTrims(fragment, soundTrack);
                        trackLayout.updateLayout();
                    }
                    if ((trackEditAction instanceof ReelOffsetEdit) == false) {
                        MainFragment.updateFilters(trackEditAction.reel == 0
                                ? fragment.getMainActivity().getVoiceTrack()
                                : fragment.getMainActivity().getMusicTrack());
                    }
                }

                fragment.updateMenuItems();

                return Unit.INSTANCE;
            }
            case 11: {

                TwoOptionDialog dialog = new TwoOptionDialog();

                // The options array holds one triple per choice: view id, label string, then icon.
                // Slots 0 to 2 describe the voice choice and slots 3 to 5 the music choice.
                final int[] dialogOptions = dialog.options;
                dialogOptions[0] = R.id.ctxPasteVoice;
                dialogOptions[1] = R.string.paste_to_voice;
                dialogOptions[2] = R.drawable.ic_paste_voice;
                dialogOptions[3] = R.id.ctxPasteMusic;
                dialogOptions[4] = R.string.paste_to_music;
                dialogOptions[5] = R.drawable.ic_paste_music;
                // Action 4 of MainFragmentAction runs with the user's choice once the dialog is
                // done.
                dialog.doneAction = new MainFragmentAction(fragment, 4);
                dialog.show(fragment.getMainActivity().getSupportFragmentManager(),
                        "TrackWhereToPasteDialog");


                return Unit.INSTANCE;
            }
            case 12: {

                fragment.confirmEdit();
                return Unit.INSTANCE;
            }
            case 13: {

                // trackToUpdate is set before the WAV picker opens: 0 for the voice track here, 1
                // for the music track in id 14.
                fragment.getMainActivity().trackToUpdate = 0;
                fragment.handleImportAction(R.id.pickSingleWAV);
                return Unit.INSTANCE;
            }
            case 14: {

                fragment.getMainActivity().trackToUpdate = 1;
                fragment.handleImportAction(R.id.pickSingleWAV);

                return Unit.INSTANCE;
            }
            case 15: {

                // Zoom anchors are refreshed only for tracks whose waveform is ready.
                if (fragment.binding.voiceTrackLayout.getWaveformReady()) {
                    fragment.binding.voiceTrackLayout.updateZoomAnchors();
                }

                if (fragment.binding.musicTrackLayout.getWaveformReady()) {
                    fragment.binding.musicTrackLayout.updateZoomAnchors();
                }

                if (fragment.isAdded()) {
                    View oldOverlay =
                            fragment.binding.content.findViewById(R.id.zoomContainer);

                    // findViewById returns one match at a time, so the loop repeats until no
                    // overlay with this id is left.
                    while (oldOverlay != null) {
                        fragment.binding.content.removeView(oldOverlay);
                        oldOverlay =
                                fragment.binding.content.findViewById(R.id.zoomContainer);
                    }
                }

                ViewGroup content = fragment.binding.content;

                // The bar is inverted against the zoom level: level 0 shows progress 4 and level 3
                // shows 1. The voice track wins when both are ready, and 2 is used when neither
                // is.
                int zoomBarProgress = 2;

                if (fragment.binding.voiceTrackLayout.getWaveformReady()) {
                    zoomBarProgress = 4 - fragment.binding.voiceTrackLayout.getZoomLevel();
                } else if (fragment.binding.musicTrackLayout.getWaveformReady()) {
                    zoomBarProgress = 4 - fragment.binding.musicTrackLayout.getZoomLevel();
                }

                ConstraintLayout zoomContainer = new ConstraintLayout(fragment.getMainActivity());
                zoomContainer.setId(R.id.zoomContainer);
                // translucent black backdrop
                zoomContainer.setBackgroundColor(1711276032);
                // The overlay starts hidden and is faded in only after it has been added and
                // brought to the front.
                app.util.AppHelpers.hideView(zoomContainer);


                SeekBar seekBar = new SeekBar(fragment.getMainActivity());
                // Five positions, 0 to 4, matching the 4 - zoomLevel mapping above.
                seekBar.setMax(4);
                seekBar.setProgress(zoomBarProgress);
                seekBar.setBackgroundResource(R.drawable.zoom_bar_background);


                // The bar is height pixels tall, and each side margin is half of that. For example,
                // 48 px gives 24 px on each side.
                int height = fragment.getResources().getDimensionPixelSize(R.dimen.zoom_bar_height);
                final ConstraintLayout.LayoutParams barParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height);
                barParams.topToTop = R.id.zoomContainer;
                barParams.bottomToBottom = R.id.zoomContainer;
                barParams.startToStart = R.id.zoomContainer;
                barParams.endToEnd = R.id.zoomContainer;
                barParams.rightMargin = height / 2;
                barParams.leftMargin = height / 2;

                // A size of 0 with all four edges tied to the content view makes the overlay fill
                // it.
                final ConstraintLayout.LayoutParams overlayParams = new ConstraintLayout.LayoutParams(0, 0);
                overlayParams.topToTop = R.id.content;
                overlayParams.bottomToBottom = R.id.content;
                overlayParams.startToStart = R.id.content;
                overlayParams.endToEnd = R.id.content;

                // Seek listener 1 handles zoom changes, and click listener 4 on the backdrop
                // handles taps outside the bar.
                seekBar.setOnSeekBarChangeListener(new SeekListener(fragment, 1));

                zoomContainer.
                        setOnClickListener(new FragmentClickListener(fragment, 4));
                zoomContainer.addView(seekBar, barParams);
                content.addView(zoomContainer, overlayParams);
                // Brought to the front so the overlay sits above the track views added earlier.
                zoomContainer.bringToFront();
                app.util.AppHelpers.fadeIn(zoomContainer);

                return Unit.INSTANCE;
            }
            case 16: {

                fragment.handleImportAction(R.id.pickSingleMP3);

                return Unit.INSTANCE;
            }
            case 17: {

                final Context ctx = fragment.getMainActivity();
                // getExternalFilesDir returns null when shared storage is unavailable, so internal
                // storage is used instead.
                File filesDir = ctx.getExternalFilesDir(null);

                if (filesDir == null) {
                    filesDir = ctx.getFilesDir(); // fallback
                }

                File projectsDir = new File(filesDir, "Projects");

                if (!projectsDir.exists()) {
                    projectsDir.mkdirs();
                }

                // listFiles gives null on an I/O error; both null and an empty folder show the
                // no-projects dialog.
                File[] projects = projectsDir.listFiles();
                if (projects == null || projects.length == 0) {

                    app.util.AppHelpers.showFinalAlertDialogByText(fragment.getMainActivity(),
                            fragment.getString(R.string.no_projects_title),
                            fragment.getString(R.string.no_projects_message));


                } else {
                    // Asks the system for a place to create a zip file; the result arrives with
                    // request code 100.
                    final Intent pickIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    pickIntent.setType("application/zip");
                    final String appName =
                            fragment.getString(R.string.app_name);
                    // Locale.US keeps the digits in the suggested file name ASCII on every device
                    // locale.
                    final String dateStr = new SimpleDateFormat(
                            "yyyy-MM-dd' 'HH:mm:ss",
                            Locale.US).format(new Date(System.currentTimeMillis()));
                    final String fileName = appName + " (" + dateStr + ").zip";
                    pickIntent.putExtra(Intent.EXTRA_TITLE, fileName);
                    fragment.startActivityForResult(pickIntent, 100);
                }
                return Unit.INSTANCE;
            }
            case 18: {

                // Let the user pick a zip archive
                Intent pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                pickIntent.setType("application/zip");
                // The picked archive arrives in the fragment's result callback with request code
                // 101.
                fragment.startActivityForResult(pickIntent, 101);
                return Unit.INSTANCE;
            }
            // Ids 19, 20, 22 and 23 all only pause playback.
            case 19: {

                fragment.pausePlayback();

                return Unit.INSTANCE;
            }
            case 20: {
                fragment.pausePlayback();

                return Unit.INSTANCE;
            }
            case 21: {

                final Uri createdAudioUri = MainActivity.createdAudioUri;

                // Ids 21 and 24 apply the global volume before playback resumes.
                AudioSessionUtils.applyGlobalVolume();
                fragment.resumePlayback();

                return Unit.INSTANCE;
            }
            case 22: {
                fragment.pausePlayback();

                return Unit.INSTANCE;
            }
            case 23: {
                fragment.pausePlayback();

                return Unit.INSTANCE;
            }
            case 24: {

                final Uri createdAudioUri = MainActivity.createdAudioUri;

                AudioSessionUtils.applyGlobalVolume();
                fragment.resumePlayback();

                return Unit.INSTANCE;
            }
            // Any id outside 0 to 24 ends here, hiding the please-wait indicator and then running
            // its follow-up.
            default: {

                fragment.getMainActivity().hidePleaseWait();
                fragment.getMainActivity().onPleaseWaitHidden();
                return Unit.INSTANCE;
            }
        }
    }


    public MainFragmentCommand(final MainFragment fragment, final int action) {
        // Arity 0, matching Function0.
        super(0);
        this.actionId = action;
        this.fragment = fragment;
    }
}
