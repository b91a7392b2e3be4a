/*
 * Prepares an audio export and then starts the single-audio import. It picks the extension from
 * the mime type and builds an output path in the default save folder. It publishes the export
 * settings in static fields and in the native layer, then launches the save worker on the IO
 * dispatcher. It returns only Unit.
 */
package app.actions;

import app.audio.MediaUtils;

import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.JNI;
import com.pellania.musicjoiner.MainActivity;

import java.io.File;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import com.pellania.musicjoiner.R;

public final class CreateAudioTask extends Lambda implements Function0 {
	
	public final MainFragment fragment;
	public final String fileName;
	public final String mimeType;
	/**
	 * Bits per second, stored unchanged in the static settings and passed to JNI.setBitrate.
	 */
	public final int bitrate;
	
	public CreateAudioTask(final MainFragment mainFragment, final String fileName, final String mimeType, final int bitrate) {
		super(0);
		this.fragment = mainFragment;
		this.fileName = fileName;
		this.mimeType = mimeType;
		this.bitrate = bitrate;
	}
	
	@Override
	public final Object invoke() {
		final MainFragment mainFragment = this.fragment;
		final String mimeType = this.mimeType;
		String extension;
		// Mime types other than m4a and wav fall back to mp3.
		if (Intrinsics.areEqual(mimeType, "audio/m4a")) {
			extension = ".m4a";
		} else if (Intrinsics.areEqual(mimeType, "audio/wav")) {
			extension = ".wav";
		} else {
			extension = ".mp3";
		}
		final String saveDirPath = MediaUtils.getDefaultSaveDir(mainFragment.getMainActivity()).getAbsolutePath();
		final String fileName = this.fileName;
		// For example, mime type audio/wav gives the extension .wav, and the returned name is then
		// resolved against the same save folder to form outputPath.
		final String uniqueName = MediaUtils.buildUniqueFilePath(saveDirPath, fileName, extension);
		final File saveDir = MediaUtils.getDefaultSaveDir(mainFragment.getMainActivity());
		final String outputPath = new File(saveDir, uniqueName).getAbsolutePath();
		// Name, type, bitrate and full path go into shared static fields before SaveWorkerDataTask is
		// handed over.
		com.pellania.musicjoiner.NewAudioSettings.title = fileName;
		com.pellania.musicjoiner.NewAudioSettings.mimeType = mimeType;
		final int bitrate = com.pellania.musicjoiner.NewAudioSettings.bitrate = this.bitrate;
		com.pellania.musicjoiner.NewAudioSettings.outputPath = outputPath;
		// Native bitrate is set from the same value stored in the static field.
		JNI.companion.setBitrate(bitrate);
		mainFragment.getMainActivity().showPleaseWait(null, null);
		// launch returns once the job is scheduled, so the please-wait screen is hidden and the
		// import below starts without waiting for SaveWorkerDataTask to finish.
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveWorkerDataTask(mainFragment, null));
		mainFragment.getMainActivity().hidePleaseWait();
		// createdAudioUri is cleared before handleImportAction runs.
		MainActivity.createdAudioUri = null;
		mainFragment.handleImportAction(R.id.pickSingleAudio);
		return Unit.INSTANCE;
	}
}
