/*
 * No-argument action for the audio creation screen. Kind 0 cancels a running creation and returns
 * to the main fragment. Every other kind finishes up after creation: it clears saved state and
 * leaves the screen unless an interstitial ad is shown.
 */
package app.actions;

import com.pellania.fragments.CreatingAudioFragment;
import com.pellania.musicjoiner.AudioCreatorWorker;
import com.pellania.musicjoiner.JNI;
import com.pellania.musicjoiner.R;
import app.util.AppHelpers;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreatingAudioActionLambda extends Lambda implements Function0 {
    public final int kind;
    public final CreatingAudioFragment fragment;

    public CreatingAudioActionLambda(CreatingAudioFragment fragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Cancelling raises AudioCreatorWorker.isCancelled and tells the native side to
                // stop. Any exception in these steps, navigation included, is printed and
                // swallowed.
                try {
                    fragment.getMainActivity().renderState = 3;
                    AudioCreatorWorker.isCancelled = true;
                    JNI.companion.cancelAudioCreation();
                    AudioCreatorWorker.isPaused = false;
                    // The cancelled creation leaves the screen for the editor it was started from.
                    NavHostFragment.findNavController(fragment).popBackStack(R.id.mainFragment, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            default:
                CreatingAudioFragment f = fragment;
                f.getMainActivity().hidePleaseWait();
                f.hasPermission = true;
                // key_cau is cleared to null and rs is stored as 3, which matches the renderState
                // set in memory next.
                AppHelpers.setStringPreference(f.getMainActivity(), "key_cau", null);
                AppHelpers.setIntPreference(f.getMainActivity(), 3, "rs");
                f.getMainActivity().renderState = 3;
                // When an ad is shown, this action does not navigate away itself.
                if (!f.getMainActivity().showInterstitialAd()) {
                    f.goBackToRoot(R.id.creatingAudioFragment);
                }
                return Unit.INSTANCE;
        }
    }
}
