/*
 * Handles an export request given a file name, mime type and bitrate. It hides the soft keyboard
 * if shown, builds a CreateAudioTask and estimates the output size from the voice track's
 * duration. It then either launches the save coroutine in the fragment's lifecycle scope or asks
 * the user to confirm when free space in the default save directory looks too small.
 */
package app.actions;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.audio.MediaUtils;

import com.pellania.fragments.MainFragment;

import java.io.Serializable;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.pellania.musicjoiner.R;

public final class ExportCallback extends Lambda implements Function3 {
	
	public final MainFragment fragment;
	
	public ExportCallback(final MainFragment mainFragment) {
		super(3);
		this.fragment = mainFragment;
	}
	
	@Override
	public final Object invoke(final Object name, final Object type, final Object rate) {
		// Arguments are file name, mime type and bitrate, passed unchanged to CreateAudioTask.
		final String fileName = (String)name;
		final String mimeType = (String)type;
		final int bitrate = ((Number)rate).intValue();
		final MainFragment mainFragment = this.fragment;
		if (mainFragment.getMainActivity().keyboardShown) {
			final InputMethodManager inputMethodManager = (InputMethodManager) mainFragment.getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				// toggleSoftInput flips the keyboard's state, so it is only called when the
				// activity's keyboardShown flag says the keyboard is visible.
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		}
		// The voice track's length is the only duration used in the size estimate below.
		final float seconds = mainFragment.getMainActivity().getVoiceTrack().getDurationSeconds();
		final CreateAudioTask saveTask = new CreateAudioTask(mainFragment, fileName, mimeType, bitrate);
		// Estimated output size in bytes: bitrate (bits/s) * duration / 8; WAV is taken at 1411200 bits/s
		long outputBytes;
		if (StringsKt.contains(mimeType, "m4a", false)) {
			// For m4a a 1.2 margin is added, e.g. 128000 bits/s for 60 s gives 128000 * 60 / 8 *
			// 1.2 = 1152000 bytes.
			outputBytes = (long)(bitrate * seconds / 8 * 1.2);
		}
		else {
			// For WAV, 60 s gives 1411200 * 60 / 8 = 10584000 bytes; any other type uses the
			// bitrate unchanged.
			outputBytes = (long)((StringsKt.contains(mimeType, "wav", false) ? (float) 1411200 : bitrate) * seconds / 8);
		}
		// A further 1.2 margin is applied here, so 10584000 bytes must be below 12700800 bytes of
		// free space; m4a is effectively taken at 1.44 times its raw size.
		if (outputBytes * 1.2F < MediaUtils.getDefaultSaveDir(mainFragment.getMainActivity()).getFreeSpace()) {
			// The task runs in the fragment's lifecycle scope, so it is cancelled when that
			// lifecycle is destroyed.
			BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CreateAudioCoroutine(saveTask, null));
		}
		else {
			// The same saveTask built above is handed to ResumeTaskAction, which the dialog uses
			// as its action.
			app.util.AppHelpers.Companion.showConfirmationDialogWithDefaults(mainFragment.getMainActivity(), R.string.low_storage_title, R.string.low_storage_message, R.string.continue_anyway, R.string.not_now, new ResumeTaskAction(mainFragment, saveTask, 0), null, null);
		}
		return Unit.INSTANCE;
	}
}
