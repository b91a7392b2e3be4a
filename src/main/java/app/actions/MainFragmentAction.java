/*
 * One callback type serves several MainFragment events: mode chooses the handler, and obj carries
 * that event's value, which is a progress number, a saved flag, a menu item id or an ActionItem.
 * Modes 0 and 2 both post progress to the activity's view model, and ProjectExportCoroutine
 * reports zip progress through mode 0. Mode 1 closes the project or shows a notice, mode 3
 * refreshes the title, modes 4 and 5 handle paste and the slider lock switch, and any other mode
 * treats obj as a contextual-menu ActionItem. The mode is fixed at construction, so an instance
 * always does the same job.
 */
package app.actions;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pellania.musicjoiner.databinding.FragmentMainBinding;
import app.media.ActionItem;
import app.media.ImportViewModel;

import app.util.AppHelpers;
import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MainFragmentAction extends Lambda<Unit> implements Function1<Object, Unit> {
    /**
     * Picks the branch in invoke: values 0 to 5 have their own cases, and every other value falls
     * to the ActionItem handler.
     */
    public final int mode;
    public final MainFragment fragment;

    public MainFragmentAction(MainFragment mainFragment, int i4) {
        super(1);
        this.mode = i4;
        this.fragment = mainFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        Unit kotlinUnit = Unit.INSTANCE;
        MainFragment mainFragment = this.fragment;
        switch (this.mode) {
            case 0:
                // postValue hands the number to the main thread, so this works when zip progress
                // is reported from a worker. If several posts land before the main thread runs,
                // only the last value is delivered.
                int intValue = ((Number) obj).intValue();
                mainFragment.getMainActivity().getVm().getProgress().postValue(intValue);
                return kotlinUnit;
            case 1:
                // A null here throws NullPointerException on unboxing, so callers must pass a
                // non-null Boolean.
                Boolean saved = (Boolean) obj;
                // When true, the project is closed. When false, it stays open and the
                // exist_some_tracks message is shown in an alert dialog.
                if (saved.booleanValue()) {
                    mainFragment.closeProject();
                    return kotlinUnit;
                }
                MainActivity mainActivity = mainFragment.getMainActivity();
                // Fragment.getString resolves the text through the fragment's context, so the
                // fragment must be attached when this branch runs.
                String message = mainFragment.getString(R.string.exist_some_tracks);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                AppHelpers.showFinalAlertDialogByText(mainActivity, null, message.toString());
                return kotlinUnit;
            case 2:
                int intValue2 = ((Number) obj).intValue();
                mainFragment.getMainActivity().getVm().getProgress().postValue(intValue2);
                return kotlinUnit;
            case 3:
                Boolean projectSaved = (Boolean) obj;
                // A false value leaves the title as it is.
                if (projectSaved.booleanValue()) {
                    mainFragment.updateTitle();
                }
                return kotlinUnit;
            case 4:
                int trackId = ((Number) obj).intValue();
                // Any id other than ctxPasteVoice, not only ctxPasteMusic, runs the effect on the
                // music track.
                if (trackId == R.id.ctxPasteVoice) {
                    FragmentMainBinding mainBinding = mainFragment.binding;
                    // Throws NullPointerException if the binding is null, so this must run only
                    // while the fragment holds its view binding.
                    Intrinsics.checkNotNull(mainBinding);
                    SoundTrackLayout voiceLayout = mainBinding.voiceTrackLayout;
                    Intrinsics.checkNotNullExpressionValue(voiceLayout, "voiceTrackLayout");
                    mainFragment.runAudioEffect(voiceLayout);
                } else {
                    FragmentMainBinding mainBinding2 = mainFragment.binding;
                    Intrinsics.checkNotNull(mainBinding2);
                    SoundTrackLayout musicLayout = mainBinding2.musicTrackLayout;
                    Intrinsics.checkNotNullExpressionValue(musicLayout, "musicTrackLayout");
                    mainFragment.runAudioEffect(musicLayout);
                }
                return kotlinUnit;
            case 5:
                // The lock is on only when obj equals idLockSliderSwitch. Every other value, such
                // as a different id, turns it off.
                boolean locked = ((Number) obj).intValue() == R.id.idLockSliderSwitch;
                mainFragment.getClass();
                // This static flag holds the lock state for the rest of the process, and it is
                // stored as the boolean preference "stk_lsw".
                ImportViewModel.drawerLocked = locked;
                // Saving the value just written keeps the preference and the static flag equal.
                AppHelpers.setBooleanPreference(mainFragment.getMainActivity(), "stk_lsw", ImportViewModel.drawerLocked);
                View findViewById = mainFragment.getMainActivity().findViewById(R.id.drawerLayout);
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
                // If findViewById returns null, the check above fails. If it finds a view of
                // another type, this cast throws ClassCastException.
                DrawerLayout drawerLayout = (DrawerLayout) findViewById;
                // The switch locks the drawer closed or unlocks it. When locked, the
                // drawer can't take the swipe meant for the sliders.
                if (locked) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                if (locked) {
                    MainActivity activity = mainFragment.getMainActivity();
                    Toast toast = Toast.makeText(activity, activity.getString(R.string.lock_slider_switch_message_sliders), Toast.LENGTH_SHORT);
                    Intrinsics.checkNotNullExpressionValue(toast, "makeText(...)");
                    // At the top, with the action bar height as y offset, the toast shows
                    // just below the bar.
                    toast.setGravity(Gravity.TOP, 0, activity.getResources().getDimensionPixelOffset(R.dimen.action_bar_height));
                    toast.show();
                } else {
                    MainActivity activity = mainFragment.getMainActivity();
                    Toast toast = Toast.makeText(activity, activity.getString(R.string.lock_slider_switch_message_switch), Toast.LENGTH_SHORT);
                    Intrinsics.checkNotNullExpressionValue(toast, "makeText(...)");
                    toast.setGravity(Gravity.TOP, 0, activity.getResources().getDimensionPixelOffset(R.dimen.action_bar_height));
                    toast.show();
                }
                return kotlinUnit;
            default:
                // A wrong obj fails here: a non-ActionItem throws ClassCastException on the cast,
                // and a null fails the check below.
                ActionItem actionItem = (ActionItem) obj;
                Intrinsics.checkNotNullParameter(actionItem, "it");
                // The contextual menu is hidden before any item is handled, including ids that
                // match no branch below.
                mainFragment.getMainActivity().hideContextualMenu();
                int i4 = actionItem.id;
                // Edit actions for either track go straight to onEditAction. Every other id is
                // matched against the context ids below, and an unmatched id does nothing more.
                if (!(i4 == R.id.action_edit_voice || i4 == R.id.action_edit_music)) {
                    if (i4 == R.id.ctxResetVoice) {
                        // The confirmation appears only when the voice track has content. On an
                        // empty track the item does nothing.
                        if (mainFragment.getMainActivity().getVoiceTrack().isNotEmpty()) {
                            MainActivity activity = mainFragment.getMainActivity();
                            // The message template takes the track's display name as its argument,
                            // here the microphone string.
                            String question = mainFragment.getString(R.string.confirm_track_delete_message, mainFragment.getString(R.string.microphone));
                            Intrinsics.checkNotNullExpressionValue(question, "getString(...)");
                            // MainFragmentCommand modes 4 to 7 match import voice, import music,
                            // cut voice and cut music. Keep them in step with that class.
                            AppHelpers.showActivityConfirmationDialog(activity, question, new MainFragmentCommand(mainFragment, 4));
                        }
                    } else if (i4 == R.id.ctxResetMusic) {
                        // Same flow as reset voice, applied to the music track and its
                        // confirmation.
                        if (mainFragment.getMainActivity().getMusicTrack().isNotEmpty()) {
                            MainActivity activity = mainFragment.getMainActivity();
                            String question = mainFragment.getString(R.string.confirm_track_delete_message, mainFragment.getString(R.string.music));
                            Intrinsics.checkNotNullExpressionValue(question, "getString(...)");
                            AppHelpers.showActivityConfirmationDialog(activity, question, new MainFragmentCommand(mainFragment, 5));
                        }
                    } else if (i4 == R.id.ctxCloseVoice) {
                        FragmentMainBinding mainBinding3 = mainFragment.binding;
                        Intrinsics.checkNotNull(mainBinding3);
                        // Cutting asks for confirmation only once the waveform is ready. Before
                        // that the item is ignored.
                        if (mainBinding3.voiceTrackLayout.getWaveformReady()) {
                            MainActivity activity = mainFragment.getMainActivity();
                            String question = mainFragment.getString(R.string.confirm_cut_selection_message, mainFragment.getString(R.string.microphone));
                            Intrinsics.checkNotNullExpressionValue(question, "getString(...)");
                            AppHelpers.showActivityConfirmationDialog(activity, question, new MainFragmentCommand(mainFragment, 6));
                        }
                    } else if (i4 == R.id.ctxCloseMusic) {
                        FragmentMainBinding mainBinding4 = mainFragment.binding;
                        Intrinsics.checkNotNull(mainBinding4);
                        if (mainBinding4.musicTrackLayout.getWaveformReady()) {
                            MainActivity activity = mainFragment.getMainActivity();
                            String question = mainFragment.getString(R.string.confirm_cut_selection_message, mainFragment.getString(R.string.music));
                            Intrinsics.checkNotNullExpressionValue(question, "getString(...)");
                            AppHelpers.showActivityConfirmationDialog(activity, question, new MainFragmentCommand(mainFragment, 7));
                        }
                    } else if (i4 == R.id.ctxPasteVoice) {
                        // Runs the same runAudioEffect path that mode 4 uses, but here only the
                        // exact paste ids act.
                        FragmentMainBinding mainBinding5 = mainFragment.binding;
                        Intrinsics.checkNotNull(mainBinding5);
                        SoundTrackLayout voiceLayout = mainBinding5.voiceTrackLayout;
                        Intrinsics.checkNotNullExpressionValue(voiceLayout, "voiceTrackLayout");
                        mainFragment.runAudioEffect(voiceLayout);
                    } else if (i4 == R.id.ctxPasteMusic) {
                        FragmentMainBinding mainBinding6 = mainFragment.binding;
                        Intrinsics.checkNotNull(mainBinding6);
                        SoundTrackLayout musicLayout = mainBinding6.musicTrackLayout;
                        Intrinsics.checkNotNullExpressionValue(musicLayout, "musicTrackLayout");
                        mainFragment.runAudioEffect(musicLayout);
                    }
                } else {
                    // onEditAction receives the raw id so it can tell the voice edit from the
                    // music edit.
                    mainFragment.onEditAction(i4);
                }
                return kotlinUnit;
        }
    }
}
