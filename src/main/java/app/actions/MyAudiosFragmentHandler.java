/*
 * Handles one-argument callbacks from MyAudiosFragment, where variant sets what the argument
 * means. 0 plays the tapped row and 1 toggles a row's checked flag. 2 reacts to selection mode
 * turning on or off, 3 and 4 launch a system IntentSender request, and any other value handles an
 * ActionItem chosen from the contextual menu. Variant 1 and the menu branch both go through
 * viewModel.getCurrentSong(), and variant 1 sets currentIndex just before. Reads of the
 * late-initialised viewModel, adapter or permissionLauncher throw if the field is still unset.
 */
package app.actions;

import android.content.IntentSender;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import app.audio.dialog.TextInputDialog;
import app.media.ActionItem;
import app.media.MediaAccessViewModel;
import app.media.MediaItem;
import app.media.MyAudiosAdapter;
import app.util.AppHelpers;
import com.pellania.fragments.MyAudiosFragment;
import com.pellania.musicjoiner.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import actions.RenameCallback;
import actions.DeleteAudioAction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import com.pellania.musicjoiner.R;

public final class MyAudiosFragmentHandler extends Lambda implements Function1 {
    // Selects which of the fragment's callbacks this instance runs.
    public final int variant;
    public final MyAudiosFragment fragment;

    public MyAudiosFragmentHandler(MyAudiosFragment fragment, int variant) {
        super(1);
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch returns Unit.
        Unit unit = Unit.INSTANCE;
        MyAudiosFragment myAudiosFragment = this.fragment;
        switch (this.variant) {
            case 0: {
                int intValue = ((Number) obj).intValue();
                MyAudiosAdapter myAudiosAdapter = myAudiosFragment.adapter;
                if (myAudiosAdapter == null) {
                    Intrinsics.throwUninitializedProperty("adapter");
                    throw null;
                }
                // The item comes from the adapter's current list at the given position, so an
                // out-of-range position throws from List.get before anything plays.
                MediaItem mediaItem = (MediaItem) myAudiosAdapter.getCurrentList().get(intValue);
                myAudiosFragment.getMainActivity().playSong(mediaItem, true);
                return unit;
            }
            case 1: {
                int intValue = ((Number) obj).intValue();
                MediaAccessViewModel mediaAccessViewModel = myAudiosFragment.viewModel;
                if (mediaAccessViewModel == null) {
                    Intrinsics.throwUninitializedProperty("vm");
                    throw null;
                }
                // currentIndex is updated before getCurrentSong() is called, so the toggle applies
                // to the row just tapped.
                mediaAccessViewModel.currentIndex = intValue;
                MediaItem mediaItem = mediaAccessViewModel.getCurrentSong();
                MediaAccessViewModel mediaAccessViewModel2 = myAudiosFragment.viewModel;
                if (mediaAccessViewModel2 == null) {
                    Intrinsics.throwUninitializedProperty("vm");
                    throw null;
                }
                // checked becomes the negation of getCurrentSong().checked, read a second time.
                // For example, false becomes true.
                mediaItem.checked = !mediaAccessViewModel2.getCurrentSong().checked;
                MediaAccessViewModel mediaAccessViewModel3 = myAudiosFragment.viewModel;
                if (mediaAccessViewModel3 == null) {
                    Intrinsics.throwUninitializedProperty("vm");
                    throw null;
                }
                // accessGranted is set to TRUE after every toggle, whatever its value was before.
                mediaAccessViewModel3.accessGranted.setValue(Boolean.TRUE);
                return unit;
            }
            case 2: {
                Boolean selectionMode = (Boolean) obj;
                Intrinsics.checkNotNull(selectionMode);
                // checkNotNull above throws on a null Boolean before it is unboxed here.
                if (selectionMode) {
                    myAudiosFragment.getMainActivity();
                    // When selection mode starts while search is open, observing is set as a
                    // marker and the search is collapsed.
                    if (MainActivity.isSearchOpen(myAudiosFragment.optionsMenu)) {
                        MediaAccessViewModel mediaAccessViewModel = myAudiosFragment.viewModel;
                        if (mediaAccessViewModel == null) {
                            Intrinsics.throwUninitializedProperty("vm");
                            throw null;
                        }
                        mediaAccessViewModel.observing = true;
                        myAudiosFragment.getMainActivity().collapseSearch(myAudiosFragment.optionsMenu);
                    }
                } else {
                    MediaAccessViewModel mediaAccessViewModel2 = myAudiosFragment.viewModel;
                    if (mediaAccessViewModel2 == null) {
                        Intrinsics.throwUninitializedProperty("vm");
                        throw null;
                    }
                    // When selection mode ends, the search text is restored only if the marker was
                    // set on entry. The marker is then cleared, so this runs once per entry.
                    if (mediaAccessViewModel2.observing) {
                        mediaAccessViewModel2.observing = false;
                        myAudiosFragment.getMainActivity();
                        MainActivity.setSearchQuery(myAudiosFragment.optionsMenu, myAudiosFragment.filterText);
                        myAudiosFragment.updateMenu();
                    }
                }
                MyAudiosAdapter myAudiosAdapter = myAudiosFragment.adapter;
                if (myAudiosAdapter == null) {
                    Intrinsics.throwUninitializedProperty("adapter");
                    throw null;
                }
                // The adapter's selection mode is updated after the search handling, whichever way
                // the flag went.
                myAudiosAdapter.setSelectionMode(selectionMode);
                return unit;
            }
            case 3: {
                IntentSender sender = (IntentSender) obj;
                Intrinsics.checkNotNull(sender);
                // The IntentSender is wrapped in a request and sent to the fragment's permission
                // launcher.
                IntentSenderRequest request = new IntentSenderRequest.Builder(sender).build();
                // Variants 3 and 4 differ only in this value, 0 here and 1 in variant 4, recorded
                // before the launch.
                myAudiosFragment.pendingPermissionAction = 0;
                ActivityResultLauncher launcher = myAudiosFragment.permissionLauncher;
                if (launcher == null) {
                    Intrinsics.throwUninitializedProperty("permissionAR");
                    throw null;
                }
                launcher.launch(request);
                return unit;
            }
            case 4: {
                IntentSender sender = (IntentSender) obj;
                Intrinsics.checkNotNull(sender);
                IntentSenderRequest request = new IntentSenderRequest.Builder(sender).build();
                myAudiosFragment.pendingPermissionAction = 1;
                ActivityResultLauncher launcher = myAudiosFragment.permissionLauncher;
                if (launcher == null) {
                    Intrinsics.throwUninitializedProperty("permissionAR");
                    throw null;
                }
                launcher.launch(request);
                return unit;
            }
            default: {
                ActionItem actionItem = (ActionItem) obj;
                Intrinsics.checkNotNullParameter(actionItem, "it");
                // The menu is hidden before the action runs, whichever item was chosen.
                myAudiosFragment.getMainActivity().hideContextualMenu();
                MediaAccessViewModel mediaAccessViewModel = myAudiosFragment.viewModel;
                if (mediaAccessViewModel == null) {
                    Intrinsics.throwUninitializedProperty("vm");
                    throw null;
                }
                MediaItem song = mediaAccessViewModel.getCurrentSong();
                int id = actionItem.id;
                // Rename, delete and share are matched by id. Every other id, menuDetails
                // included, shows the details.
                if (id == R.id.menuRename) {
                    MainActivity mainActivity = myAudiosFragment.getMainActivity();
                    Intrinsics.checkNotNullParameter(song, "song");
                    TextInputDialog dialog = new TextInputDialog();
                    dialog.inputText = song.title;
                    // The dialog starts out holding the song's current title and is shown with the
                    // tag AudioName. RenameCallback variant 6 receives the entered text together
                    // with the song and activity.
                    dialog.callback = new RenameCallback(song, 6, mainActivity);
                    AppHelpers.showDialog(mainActivity, dialog, "AudioName");
                } else if (id == R.id.menuDelete) {
                    // On API 30 and later, a song whose id is not -1 goes through requestDelete as
                    // a one-element list. Otherwise a confirmation built from the song name is
                    // shown, with a DeleteAudioAction as its action.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && song.mediaId != -1L) {
                        MediaAccessViewModel mediaAccessViewModel2 = myAudiosFragment.viewModel;
                        if (mediaAccessViewModel2 == null) {
                            Intrinsics.throwUninitializedProperty("vm");
                            throw null;
                        }
                        // requestDelete takes a list of MediaStore URIs, and here the list holds
                        // only this song.
                        ArrayList list = new ArrayList<>(1);
                        list.add(song.getMediaStoreUri());
                        mediaAccessViewModel2.requestDelete(list);
                    } else {
                        // The confirmation text is the single-delete message formatted with the
                        // song title. Confirming runs DeleteAudioAction variant 2 for this song.
                        String string = myAudiosFragment.getString(R.string.confirm_single_delete_message, song.title);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        AppHelpers.showActivityConfirmationDialog(myAudiosFragment.getMainActivity(), string, new DeleteAudioAction(song, 2, myAudiosFragment));
                    }
                } else if (id == R.id.menuShare) {
                    myAudiosFragment.getMainActivity().shareSong(song);
                } else {
                    myAudiosFragment.getMainActivity().showAudioDetails(song);
                }
                return unit;
            }
        }
    }
}
