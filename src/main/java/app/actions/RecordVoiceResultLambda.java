/*
 * Single-argument callback for the voice recording screen. Kind 0 takes the name the user chose
 * and starts saving. Any other kind takes a Uri that may be null and decides what follows. Both
 * read and update state on the same RecordVoiceFragment.
 */
package app.actions;

import android.content.Context;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import com.pellania.fragments.RecordVoiceFragment;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RecordVoiceResultLambda extends Lambda implements Function1 {
    public final int kind;
    public final RecordVoiceFragment fragment;

    public RecordVoiceResultLambda(RecordVoiceFragment fragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                String name = (String) value;
                Intrinsics.checkNotNullParameter(name, "audioName");
                RecordVoiceFragment f = fragment;
                // toggleSoftInput flips the keyboard's visibility, so it is called only while
                // keyboardShown is true, where flipping hides the keyboard.
                if (f.getMainActivity().keyboardShown) {
                    Object systemService = f.getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    InputMethodManager imm = (InputMethodManager) systemService;
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }
                // The name is stored before saveWithPermission is called, and
                // SaveRecordingContinuation reads recordingName as the saved file's name.
                f.recordingName = name;
                f.saveWithPermission();
                return Unit.INSTANCE;
            }
            default: {
                Uri uri = (Uri) value;
                RecordVoiceFragment f = fragment;
                // A null Uri hides the wait indicator and shows a toast.
                if (uri == null) {
                    f.getMainActivity().hidePleaseWait();
                    f.getMainActivity().showToast();
                } else if (((RecordVoiceFragmentArgs) f.args.getValue()).updateSoundFiles) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(f), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AddRecordingCoroutineKt.addRecordingCoroutine(f, uri, continuation));
                } else {
                    f.getMainActivity().hidePleaseWait();
                    f.onBack();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
