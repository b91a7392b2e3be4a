/*
 * One Function1 type serves the recordings screen: mode picks the handler, and obj carries the
 * event value, which is an item position, a selection-mode flag, an IntentSender or a context-menu
 * ActionItem. Each branch reads the fragment's adapter, viewModel or permissionLauncher and throws
 * UninitializedPropertyAccessException if the one it needs is still null. Modes 3 and 4 launch the
 * same kind of request and differ only in the pendingPermissionAction they record. Any mode above
 * 4 handles a menu item for the song the view model marks as current.
 */
package app.actions;

import android.content.IntentSender;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import app.audio.dialog.TextInputDialog;
import actions.RenameCallback;
import app.media.ActionItem;
import app.media.MediaAccessViewModel;
import app.media.MediaItem;
import app.media.MyAudiosAdapter;
import actions.DeleteAudioAction;

import app.util.AppHelpers;
import com.pellania.fragments.RecordingsFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecordingsActionLambda extends Lambda implements Function1 {
    /**
     * 0 plays, 1 toggles a check, 2 switches selection mode, 3 and 4 launch an intent request, and
     * any other value handles a menu item.
     */
    public final int mode;
    public final RecordingsFragment fragment;

    public RecordingsActionLambda(RecordingsFragment recordingsFragment, int mode) {
        super(1);
        this.mode = mode;
        this.fragment = recordingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        final RecordingsFragment recordingsFragment = this.fragment;
        switch (this.mode) {
            case 0:
                int intValue = ((Number) obj).intValue();
                MyAudiosAdapter myAudiosAdapter = recordingsFragment.adapter;
                if (myAudiosAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // The position indexes the adapter's current list, so it must be inside that list,
                // or get throws IndexOutOfBoundsException.
                MediaItem mediaItem = (MediaItem) myAudiosAdapter.getCurrentList().get(intValue);
                recordingsFragment.getMainActivity().playSong(mediaItem, true);
                return unit;
            case 1:
                int intValue2 = ((Number) obj).intValue();
                MediaAccessViewModel mediaAccessViewModel = recordingsFragment.viewModel;
                if (mediaAccessViewModel != null) {
                    // The position is stored as currentIndex before getCurrentSong is called for
                    // the toggle below.
                    mediaAccessViewModel.currentIndex = intValue2;
                    MediaItem currentSong = mediaAccessViewModel.getCurrentSong();
                    MediaAccessViewModel mediaAccessViewModel2 = recordingsFragment.viewModel;
                    if (mediaAccessViewModel2 != null) {
                        // The new flag is the negation of the value read from getCurrentSong, so
                        // each tap flips the checked state.
                        currentSong.checked = !mediaAccessViewModel2.getCurrentSong().checked;
                        MediaAccessViewModel mediaAccessViewModel3 = recordingsFragment.viewModel;
                        if (mediaAccessViewModel3 != null) {
                            // TRUE is written into accessGranted only after the toggle, so
                            // anything reading it sees the new checked state already in place.
                            mediaAccessViewModel3.accessGranted.setValue(Boolean.TRUE);
                            return unit;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            case 2:
                // A null flag fails checkNotNull with a NullPointerException before anything
                // changes.
                Boolean selectionMode = (Boolean) obj;
                Intrinsics.checkNotNull(selectionMode);
                if (selectionMode.booleanValue()) {
                    recordingsFragment.getMainActivity();
                    // If the search is open when selection mode starts, the search is collapsed
                    // and observing is set, which marks that the query must be put back later.
                    if (MainActivity.isSearchOpen(recordingsFragment.menu)) {
                        MediaAccessViewModel mediaAccessViewModel4 = recordingsFragment.viewModel;
                        if (mediaAccessViewModel4 != null) {
                            mediaAccessViewModel4.observing = true;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                        // observing is set before collapseSearch runs, so the flag is already in
                        // place when the collapse takes effect.
                        recordingsFragment.getMainActivity().collapseSearch(recordingsFragment.menu);
                    }
                } else {
                    MediaAccessViewModel mediaAccessViewModel5 = recordingsFragment.viewModel;
                    if (mediaAccessViewModel5 != null) {
                        // Leaving selection mode restores the search only if entering it collapsed
                        // the search: observing is cleared, the stored filterText is written back
                        // as the query, and the menu is rebuilt.
                        if (mediaAccessViewModel5.observing) {
                            mediaAccessViewModel5.observing = false;
                            recordingsFragment.getMainActivity();
                            MainActivity.setSearchQuery(recordingsFragment.menu, recordingsFragment.filterText);
                            recordingsFragment.updateMenu();
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                }
                MyAudiosAdapter myAudiosAdapter2 = recordingsFragment.adapter;
                if (myAudiosAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // The adapter is told last, in both directions, after the search state is settled.
                myAudiosAdapter2.setSelectionMode(selectionMode.booleanValue());
                return unit;
            case 3:
                IntentSender intentSender = (IntentSender) obj;
                Intrinsics.checkNotNull(intentSender);
                // Wraps the IntentSender so the activity-result launcher can start it.
                IntentSenderRequest build = new IntentSenderRequest.Builder(intentSender).build();
                // pendingPermissionAction tells which request the result answers: 0 for mode 3
                // and 1 for mode 4. It is set before launching so it is ready when the result
                // arrives.
                recordingsFragment.pendingPermissionAction = 0;
                ActivityResultLauncher activityResultLauncher = recordingsFragment.permissionLauncher;
                if (activityResultLauncher != null) {
                    activityResultLauncher.launch(build);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("permissionAR");
                throw null;
            case 4:
                IntentSender intentSender2 = (IntentSender) obj;
                Intrinsics.checkNotNull(intentSender2);
                IntentSenderRequest build2 = new IntentSenderRequest.Builder(intentSender2).build();
                // Only this value differs from mode 3.
                recordingsFragment.pendingPermissionAction = 1;
                ActivityResultLauncher activityResultLauncher2 = recordingsFragment.permissionLauncher;
                if (activityResultLauncher2 != null) {
                    activityResultLauncher2.launch(build2);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("permissionAR");
                throw null;
            default:
                ActionItem actionItem = (ActionItem) obj;
                Intrinsics.checkNotNullParameter(actionItem, "it");
                // The contextual menu is hidden before the current song is read, even if the view
                // model is missing and the branch then throws.
                recordingsFragment.getMainActivity().hideContextualMenu();
                MediaAccessViewModel mediaAccessViewModel6 = recordingsFragment.viewModel;
                if (mediaAccessViewModel6 != null) {
                    // Every menu action below works on this song, the one the view model marks as
                    // current, not on a position passed in obj.
                    final MediaItem song = mediaAccessViewModel6.getCurrentSong();
                    final int id = actionItem.id;
                    if (id == R.id.menuRename) {
                        final MainActivity mainActivity = recordingsFragment.getMainActivity();
                        Intrinsics.checkNotNullParameter(song, "song");
                        TextInputDialog textInputDialog = new TextInputDialog();
                        // The dialog opens with the song's current title filled in, and
                        // RenameCallback is built with the song and the activity.
                        textInputDialog.inputText = song.title;
                        textInputDialog.callback = new RenameCallback(song, 6, mainActivity);
                        // The dialog is shown under the tag AudioName.
                        AppHelpers.showDialog(mainActivity, textInputDialog, "AudioName");
                    } else if (id == R.id.menuDelete) {
                        // From API 30, a song with a MediaStore id goes to requestDelete with its
                        // MediaStore uri. A mediaId of -1, or an older API, shows a dialog with the
                        // confirm text and a DeleteAudioAction in mode 3 instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && song.mediaId != -1L) {
                            MediaAccessViewModel mediaAccessViewModel7 = recordingsFragment.viewModel;
                            if (mediaAccessViewModel7 != null) {
                                // requestDelete takes a list, so the single MediaStore uri goes
                                // into a one-element list.
                                ArrayList arrayList = new ArrayList(1);
                                arrayList.add(song.getMediaStoreUri());
                                mediaAccessViewModel7.requestDelete(arrayList);
                                return unit;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        } else {
                            // The message template takes the song title as its argument.
                            String string = recordingsFragment.getString(R.string.confirm_single_delete_message, song.title);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            AppHelpers.showActivityConfirmationDialog(recordingsFragment.getMainActivity(), string, new DeleteAudioAction(song, 3, recordingsFragment));
                        }
                    } else if (id == R.id.menuShare) {
                        // shareSong gets the song object itself, not its uri.
                        recordingsFragment.getMainActivity().shareSong(song);
                    } else {
                        // Any other id, including ids not listed here, opens the audio details for
                        // the song.
                        recordingsFragment.getMainActivity().showAudioDetails(song);
                    }
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
        }
    }
}
