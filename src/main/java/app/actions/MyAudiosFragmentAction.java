/*
 * Runs one of three no-argument actions on a MyAudiosFragment, chosen by variant: reload, refresh
 * the menu, or re-check the empty-list state. The last checks the song count and sets
 * accessGranted to false when there are no songs. It then shows the no-audios message exactly when
 * the song list is empty and refreshes the menu, reading the late-initialised viewModel afresh
 * before each use.
 */
package app.actions;

import android.widget.TextView;

import app.media.MediaAccessViewModel;
import com.pellania.musicjoiner.databinding.FragmentAudioListBinding;
import app.util.AppHelpers;
import com.pellania.fragments.MyAudiosFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MyAudiosFragmentAction extends Lambda implements Function0 {
    // Selects which of the fragment's actions this instance runs.
    public final int variant;
    public final MyAudiosFragment fragment;

    public MyAudiosFragmentAction(MyAudiosFragment fragment, int variant) {
        super(0);
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.fragment.onReload();
                return Unit.INSTANCE;
            case 1:
                this.fragment.updateMenu();
                return Unit.INSTANCE;
            // Any variant other than 0 or 1 runs this branch.
            default: {
                MyAudiosFragment myAudiosFragment = this.fragment;
                MediaAccessViewModel mediaAccessViewModel = myAudiosFragment.viewModel;
                // viewModel is late-initialised. Reading it before it is set throws instead of
                // going on with null.
                if (mediaAccessViewModel == null) {
                    Intrinsics.throwUninitializedProperty("vm");
                    throw null;
                }
                // With zero songs, accessGranted is set to false. With one or more songs it is
                // left as it was, not set to true.
                if (mediaAccessViewModel.getSongCount() == 0) {
                    MediaAccessViewModel mediaAccessViewModel2 = myAudiosFragment.viewModel;
                    if (mediaAccessViewModel2 == null) {
                        Intrinsics.throwUninitializedProperty("vm");
                        throw null;
                    }
                    mediaAccessViewModel2.accessGranted.setValue(Boolean.FALSE);
                }
                MediaAccessViewModel mediaAccessViewModel3 = myAudiosFragment.viewModel;
                if (mediaAccessViewModel3 == null) {
                    Intrinsics.throwUninitializedProperty("vm");
                    throw null;
                }
                // Visibility follows getSongs().isEmpty(), read separately from getSongCount()
                // above. For example, an empty list shows noAudiosMessage and a one-song list
                // hides it.
                boolean isEmpty = mediaAccessViewModel3.getSongs().isEmpty();
                FragmentAudioListBinding recordingsBinding = myAudiosFragment.binding;
                // checkNotNull throws if the binding is null, which is the case whenever the
                // fragment has no binding at that moment.
                Intrinsics.checkNotNull(recordingsBinding);
                TextView noAudiosMessage = recordingsBinding.noAudiosMessage;
                Intrinsics.checkNotNullExpressionValue(noAudiosMessage, "noAudiosMessage");
                AppHelpers.setViewVisible(noAudiosMessage, isEmpty);
                // The menu is refreshed last, after the view model and the message reflect the
                // current state.
                myAudiosFragment.updateMenu();
                return Unit.INSTANCE;
            }
        }
    }
}
