/*
 * No-argument action for the voice recording screen. Kind 0 discards the recording through the
 * fragment. Any other kind deletes the recording file if it is present and returns to the main
 * fragment.
 */
package app.actions;

import com.pellania.fragments.RecordVoiceFragment;
import com.pellania.musicjoiner.R;

import app.audio.MediaUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;

public final class RecordVoiceActionLambda extends Lambda implements Function0 {
    public final int kind;
    public final RecordVoiceFragment fragment;

    public RecordVoiceActionLambda(RecordVoiceFragment fragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                fragment.discardRecording();
                return Unit.INSTANCE;
            default:
                RecordVoiceFragment f = fragment;
                File file = f.recordingFile;
                // recordingFile is late-initialised, so calling this before it is set throws
                // UninitializedPropertyAccessException.
                if (file == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                    throw null;
                }
                // Deletion is attempted only if the file exists, so an absent file goes straight
                // to navigation.
                if (file.exists()) {
                    File file2 = f.recordingFile;
                    if (file2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                        throw null;
                    }
                    file2.delete();
                }
                // Popping to mainFragment keeps that fragment and removes the recording screen
                // above it.
                MediaUtils.findNavController(f.getMainActivity()).popBackStack(R.id.mainFragment, false);
                return Unit.INSTANCE;
        }
    }
}
