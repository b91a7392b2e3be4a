/*
 * Zero-argument callback for the recordings screen, with mode fixed at construction: 0 collects
 * the selected songs, 1 refreshes the menu, and any other value syncs the empty state. That last
 * branch reads the fragment's viewModel and binding and fails if either is missing, so it must run
 * while the fragment's view exists.
 */
package app.actions;

import android.widget.TextView;

import app.media.MediaAccessViewModel;
import com.pellania.musicjoiner.databinding.FragmentAudioListBinding;

import app.util.AppHelpers;
import com.pellania.fragments.RecordingsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecordingsFragmentAction extends Lambda implements Function0 {
    public final int mode;
    public final RecordingsFragment fragment;

    public RecordingsFragmentAction(RecordingsFragment recordingsFragment, int mode) {
        super(0);
        this.mode = mode;
        this.fragment = recordingsFragment;
    }

    @Override
    public final Object invoke() {
        RecordingsFragment recordingsFragment = this.fragment;
        switch (this.mode) {
            case 0:
                recordingsFragment.collectSelectedSongs();
                return Unit.INSTANCE;
            case 1:
                recordingsFragment.updateMenu();
                return Unit.INSTANCE;
            default:
                MediaAccessViewModel mediaAccessViewModel = recordingsFragment.viewModel;
                if (mediaAccessViewModel == null) {
                    // An unassigned viewModel throws UninitializedPropertyAccessException named vm
                    // instead of skipping the update.
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                } else if (mediaAccessViewModel.getSongCount() == 0) {
                    MediaAccessViewModel mediaAccessViewModel2 = recordingsFragment.viewModel;
                    if (mediaAccessViewModel2 != null) {
                        mediaAccessViewModel2.accessGranted.setValue(Boolean.FALSE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                }
                MediaAccessViewModel mediaAccessViewModel3 = recordingsFragment.viewModel;
                if (mediaAccessViewModel3 != null) {
                    // The message's visibility follows getSongs().isEmpty(), which is a separate
                    // check from the count above, though both read the same view model.
                    boolean isEmpty = mediaAccessViewModel3.getSongs().isEmpty();
                    FragmentAudioListBinding recordingsBinding = recordingsFragment.binding;
                    // Throws NullPointerException when the view binding is null.
                    Intrinsics.checkNotNull(recordingsBinding);
                    TextView textView = recordingsBinding.noAudiosMessage;
                    Intrinsics.checkNotNullExpressionValue(textView, "noAudiosMessage");
                    AppHelpers.setViewVisible(textView, isEmpty);
                    // The menu is refreshed after the message, whether or not the list is empty.
                    recordingsFragment.updateMenu();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
        }
    }
}
