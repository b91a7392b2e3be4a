/*
 * Records microphone audio into an m4a file on a screen with start, stop, pause, resume, play and
 * accept buttons. recordingState drives everything. onControlClicked changes the MediaRecorder and
 * the RecordingTimer, and it always ends in updateButtonStates, which shows the buttons for the
 * new state. onViewCreated must choose recordingFile before any other method reads it, because
 * every reader throws while it is still null. Recording and saving first ask requestPermission
 * with codes 160 and 150, and onGranted sends those codes back into startRecording or
 * saveWithPermission. Lifecycle hooks stop or pause a running take, ask before a stopped take is
 * discarded, and release the recorder when the fragment is destroyed.
 */
package com.pellania.fragments;

import app.actions.FragmentArgumentsProvider;
import app.actions.MainBaseFragment;
import app.actions.RecordVoiceActionLambda;
import app.actions.RecordVoiceFragmentArgs;
import app.actions.RecordVoiceResultLambda;
import app.actions.SaveRecordingJobKt;
import app.actions.RecordingTimer;

import com.pellania.musicjoiner.MainActivity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.audio.MediaUtils;

import app.clicks.ClickDispatcher;

import app.util.AppHelpers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.pellania.musicjoiner.databinding.FragmentRecordVoiceBinding;

import app.audio.dialog.TextInputDialog;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import app.media.MediaItem;

import strings.StringBuilderUtil;

import androidx.viewbinding.ViewBindings;
import com.pellania.musicjoiner.R;

public final class RecordVoiceFragment extends MainBaseFragment {
    /**
     * Non-null from onCreateView until onDestroyView. Every method here that touches views asserts
     * it with checkNotNull, so calling updateButtonStates outside that window throws
     * NullPointerException.
     */
    public FragmentRecordVoiceBinding binding;
    /**
     * Nothing in this class assigns this field. stopTimer only copies it into pausedElapsed.
     */
    public long elapsedTime;
    /**
     * Set once, at the end of onViewCreated. Every reader here checks it and throws
     * UninitializedPropertyAccessException if it is still null.
     */
    public File recordingFile;
    /**
     * Null until prepareRecorder builds one. Each new take replaces and releases the previous
     * recorder, and onDestroy releases the last one.
     */
    public MediaRecorder recorder;
    /**
     * Non-null only while a take is running. stopTimer cancels it and clears it, so start and
     * resume each have to build a fresh RecordingTimer.
     */
    public RecordingTimer timer;
    /**
     * The arguments bundle is parsed only on first access, and kotlin.Lazy caches the result after
     * that.
     */
    public final Lazy args = LazyKt.lazy(() -> RecordVoiceFragmentArgs.fromBundle((Bundle) new FragmentArgumentsProvider(this, 1).invoke()));
    /**
     * onViewCreated replaces this with the localized recording label plus the take number. The
     * accept dialog uses it as its initial text.
     */
    public String recordingName = "";
    /**
     * Holds the elapsed time frozen by the last stop or pause. startRecording resets it to 0 for a
     * new take, but resume leaves it as it is.
     */
    public long pausedElapsed;
    /**
     * startRecording resets this to -1 for every new take.
     */
    public int shownSeconds = -1;
    // 0 = recording, 1 = paused, 2 = stopped, -1 = idle
    public int recordingState = -1;

    /**
     * Deletes the take, if there is one on disk, and leaves the screen. onBack calls it directly
     * when there is nothing to confirm.
     */
    public final void discardRecording() {
        File file = this.recordingFile;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
            throw null;
        }
        // The existence check skips deleting a file that was never written, and the result of
        // delete is ignored. Navigation happens either way.
        if (file.exists()) {
            File file2 = this.recordingFile;
            if (file2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                throw null;
            }
            file2.delete();
        }
        getMainActivity().navigateBack();
    }

    /**
     * Dispatches on the clicked view id. An unknown id changes nothing but still refreshes the
     * buttons.
     */
    public final void onControlClicked(int viewId) {
        if (viewId == R.id.start_recording) {
            // start
            startRecording();
        } else if (viewId == R.id.stop_recording) {
            // stop
            try {
                // If no take was started, checkNotNull throws NullPointerException, which the
                // catch below absorbs. recordingState is assigned only after stop succeeds, so a
                // failed stop keeps the old state.
                MediaRecorder mediaRecorder = this.recorder;
                Intrinsics.checkNotNull(mediaRecorder);
                mediaRecorder.stop();
                // stopTimer runs before the state change and freezes elapsedTime into
                // pausedElapsed.
                stopTimer();
                this.recordingState = 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.pause_recording) {
            // pause; without pause support the recording is stopped instead
            MediaRecorder mediaRecorder2 = this.recorder;
            // With no recorder, a pause click does nothing except refresh the buttons.
            if (mediaRecorder2 != null) {
                // MediaRecorder.pause and resume exist only from API 24 (N). Before that, the take
                // is stopped for good, so it can be played or accepted but not resumed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        mediaRecorder2.pause();
                        stopTimer();
                        this.recordingState = 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mediaRecorder2.stop();
                        stopTimer();
                        this.recordingState = 2;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (viewId == R.id.resume_recording) {
            // resume
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                MediaRecorder mediaRecorder3 = this.recorder;
                Intrinsics.checkNotNull(mediaRecorder3);
                mediaRecorder3.resume();
                // stopTimer nulled the old timer, so a new RecordingTimer is built and started
                // here.
                RecordingTimer recordingTimer2 = new RecordingTimer(this);
                this.timer = recordingTimer2;
                recordingTimer2.start();
                this.recordingState = 0;
            }
        } else if (viewId == R.id.play_recording) {
            // play
            File file = this.recordingFile;
            if (file == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                throw null;
            }
            if (file.exists()) {
                File file2 = this.recordingFile;
                if (file2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                    throw null;
                }
                String absolutePath = file2.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                getMainActivity().playSong(new MediaItem("", "m4a", absolutePath, -1L, true), true);
            }
        } else if (viewId == R.id.accept_recording) {
            // accept: ask for a name for the recording
            File file3 = this.recordingFile;
            if (file3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                throw null;
            }
            if (file3.exists()) {
                TextInputDialog textInputDialog = new TextInputDialog();
                textInputDialog.setCancelable(true);
                // getDialog may return null at this point, so setCancelable on the dialog object
                // itself is guarded.
                Dialog dialog = textInputDialog.getDialog();
                if (dialog != null) {
                    dialog.setCancelable(true);
                }
                // The dialog opens prefilled with recordingName, for example the recording label
                // plus " 3" for take 3.
                textInputDialog.inputText = this.recordingName;
                textInputDialog.confirmLabel = getString(R.string.ok);
                textInputDialog.callback = new RecordVoiceResultLambda(this, 0);
                AppHelpers.showDialog(getMainActivity(), textInputDialog, "RecordingName");
            } else {
                getMainActivity().navigateBack();
            }
        }
        // Runs after every branch, including ones whose recorder call threw, so the buttons always
        // match whatever state is current now.
        updateButtonStates();
    }

    /**
     * Builds a fresh recorder aimed at recordingFile, without calling prepare, which
     * startRecording does next. MediaRecorder requires the audio source before the output format,
     * and the format before the encoder settings and the output file, so these calls must keep
     * this order.
     */
    public final void prepareRecorder() {
        // A recorder left from an earlier take is released first, so only one holds the
        // microphone.
        if (this.recorder != null) {
            MediaRecorder mediaRecorder = this.recorder;
            Intrinsics.checkNotNull(mediaRecorder);
            mediaRecorder.release();
            this.recorder = null;
        }
        File file = this.recordingFile;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
            throw null;
        }
        // Each new take reuses the same path, so starting again deletes the previous take.
        if (file.exists()) {
            File file2 = this.recordingFile;
            if (file2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                throw null;
            }
            file2.delete();
        }
        this.recorder = new MediaRecorder();
        MediaRecorder mediaRecorder2 = this.recorder;
        Intrinsics.checkNotNull(mediaRecorder2);
        mediaRecorder2.setAudioSource(MediaRecorder.AudioSource.MIC);
        MediaRecorder mediaRecorder3 = this.recorder;
        Intrinsics.checkNotNull(mediaRecorder3);
        mediaRecorder3.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        MediaRecorder mediaRecorder4 = this.recorder;
        Intrinsics.checkNotNull(mediaRecorder4);
        mediaRecorder4.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        MediaRecorder mediaRecorder5 = this.recorder;
        Intrinsics.checkNotNull(mediaRecorder5);
        // 44,100 Hz mono AAC at 128,000 bit/s is about 16,000 bytes per second of audio, so one
        // minute is roughly 960 KB.
        mediaRecorder5.setAudioSamplingRate(44100);
        MediaRecorder mediaRecorder6 = this.recorder;
        Intrinsics.checkNotNull(mediaRecorder6);
        mediaRecorder6.setAudioChannels(1);
        MediaRecorder mediaRecorder7 = this.recorder;
        Intrinsics.checkNotNull(mediaRecorder7);
        mediaRecorder7.setAudioEncodingBitRate(128000);
        MediaRecorder mediaRecorder8 = this.recorder;
        Intrinsics.checkNotNull(mediaRecorder8);
        File file3 = this.recordingFile;
        if (file3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
            throw null;
        }
        // The output path is the last setting, after the encoder settings.
        mediaRecorder8.setOutputFile(file3.getAbsolutePath());
    }

    public final void saveWithPermission() {
        // Request code 150 must match onGranted, which re-runs this method. API 33+ checks
        // READ_MEDIA_AUDIO and older versions check WRITE_EXTERNAL_STORAGE. Without the permission
        // nothing is started here.
        if (getMainActivity().requestPermission(150, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The wait indicator is shown before the job starts. The job runs in the fragment's
            // lifecycleScope, so it is cancelled if that lifecycle is destroyed.
            getMainActivity().showPleaseWait(null, null);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SaveRecordingJobKt.saveRecordingJob(this, new RecordVoiceResultLambda(this, 1), continuation));
        }
    }

    /**
     * Request code 160 must match onGranted, which calls this method again. prepare must come
     * before start. On any exception no timer starts and recordingState keeps its old value,
     * though the recorder made by prepareRecorder stays assigned.
     */
    public final void startRecording() {
        // A false result skips the whole take. Once the permission is granted, onGranted(160)
        // calls this method again.
        if (getMainActivity().requestPermission(160, "android.permission.RECORD_AUDIO")) {
            try {
                prepareRecorder();
                MediaRecorder mediaRecorder = this.recorder;
                Intrinsics.checkNotNull(mediaRecorder);
                // MediaRecorder needs prepare() before start(). If either throws, execution jumps
                // to the catch and the lines below are skipped.
                mediaRecorder.prepare();
                MediaRecorder mediaRecorder2 = this.recorder;
                Intrinsics.checkNotNull(mediaRecorder2);
                mediaRecorder2.start();
                // The counters reset only after start succeeds, so a failed start leaves the
                // previous take's numbers in place.
                this.pausedElapsed = 0L;
                this.shownSeconds = -1;
                RecordingTimer recordingTimer = new RecordingTimer(this);
                this.timer = recordingTimer;
                recordingTimer.start();
                // recordingState changes last, so it reads 0 only when the recorder and the timer
                // are both running.
                this.recordingState = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by stop and pause. It copies elapsedTime even when no timer is running, and it clears
     * timer so the resume path must build a new one.
     */
    public final void stopTimer() {
        this.pausedElapsed = this.elapsedTime;
        RecordingTimer recordingTimer = this.timer;
        if (recordingTimer != null) {
            recordingTimer.cancel();
            this.timer = null;
        }
    }

    /**
     * Maps recordingState onto six buttons, the name color and the wrapper background. For 0, stop
     * is shown, pause is shown on API 24+, the rest are hidden, and the recording look applies.
     * For 1, stop and resume are shown. For 2, accept, play and start are shown. Any other value
     * shows only start. States 2 and idle set the idle look, while 1 leaves the color and
     * background as the previous state left them.
     */
    public final void updateButtonStates() {
        int i = this.recordingState;
        if (i == 0) {
            FragmentRecordVoiceBinding recordVoiceBinding = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding);
            ImageButton acceptRecording = (ImageButton) recordVoiceBinding.acceptRecording;
            Intrinsics.checkNotNullExpressionValue(acceptRecording, "acceptRecording");
            AppHelpers.hideView(acceptRecording);
            FragmentRecordVoiceBinding recordVoiceBinding2 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding2);
            ImageButton stopRecording = (ImageButton) recordVoiceBinding2.stopRecording;
            Intrinsics.checkNotNullExpressionValue(stopRecording, "stopRecording");
            AppHelpers.showView(stopRecording);
            FragmentRecordVoiceBinding recordVoiceBinding3 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding3);
            ImageButton playRecording = (ImageButton) recordVoiceBinding3.playRecording;
            Intrinsics.checkNotNullExpressionValue(playRecording, "playRecording");
            AppHelpers.hideView(playRecording);
            FragmentRecordVoiceBinding recordVoiceBinding4 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding4);
            ImageButton startRecording = (ImageButton) recordVoiceBinding4.startRecording;
            Intrinsics.checkNotNullExpressionValue(startRecording, "startRecording");
            AppHelpers.hideView(startRecording);
            FragmentRecordVoiceBinding recordVoiceBinding5 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding5);
            ImageButton resumeRecording = (ImageButton) recordVoiceBinding5.resumeRecording;
            Intrinsics.checkNotNullExpressionValue(resumeRecording, "resumeRecording");
            AppHelpers.hideView(resumeRecording);
            // The pause button appears only where MediaRecorder.pause exists. On older APIs, stop
            // is the only way to end a take.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FragmentRecordVoiceBinding recordVoiceBinding6 = this.binding;
                Intrinsics.checkNotNull(recordVoiceBinding6);
                ImageButton pauseRecording = (ImageButton) recordVoiceBinding6.pauseRecording;
                Intrinsics.checkNotNullExpressionValue(pauseRecording, "pauseRecording");
                AppHelpers.showView(pauseRecording);
            } else {
                FragmentRecordVoiceBinding recordVoiceBinding7 = this.binding;
                Intrinsics.checkNotNull(recordVoiceBinding7);
                ImageButton pauseRecording2 = (ImageButton) recordVoiceBinding7.pauseRecording;
                Intrinsics.checkNotNullExpressionValue(pauseRecording2, "pauseRecording");
                AppHelpers.hideView(pauseRecording2);
            }
            FragmentRecordVoiceBinding recordVoiceBinding8 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding8);
            ((TextView) recordVoiceBinding8.recordingName).setTextColor(-1118482);
            FragmentRecordVoiceBinding recordVoiceBinding9 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding9);
            ((LinearLayout) recordVoiceBinding9.recordingWrapper).setBackgroundResource(R.drawable.recording_wrapper_recording);
            return;
        }
        // The checks run as: not paused and not stopped means the idle layout, not paused but
        // stopped falls to the stopped layout below, and paused falls through to the last block.
        if (i != 1) {
            if (i != 2) {
                FragmentRecordVoiceBinding recordVoiceBinding10 = this.binding;
                Intrinsics.checkNotNull(recordVoiceBinding10);
                ImageButton acceptRecording2 = (ImageButton) recordVoiceBinding10.acceptRecording;
                Intrinsics.checkNotNullExpressionValue(acceptRecording2, "acceptRecording");
                AppHelpers.hideView(acceptRecording2);
                FragmentRecordVoiceBinding recordVoiceBinding11 = this.binding;
                Intrinsics.checkNotNull(recordVoiceBinding11);
                ImageButton playRecording2 = (ImageButton) recordVoiceBinding11.playRecording;
                Intrinsics.checkNotNullExpressionValue(playRecording2, "playRecording");
                AppHelpers.hideView(playRecording2);
                FragmentRecordVoiceBinding recordVoiceBinding12 = this.binding;
                Intrinsics.checkNotNull(recordVoiceBinding12);
                ImageButton stopRecording2 = (ImageButton) recordVoiceBinding12.stopRecording;
                Intrinsics.checkNotNullExpressionValue(stopRecording2, "stopRecording");
                AppHelpers.hideView(stopRecording2);
                FragmentRecordVoiceBinding recordVoiceBinding13 = this.binding;
                Intrinsics.checkNotNull(recordVoiceBinding13);
                ImageButton startRecording2 = (ImageButton) recordVoiceBinding13.startRecording;
                Intrinsics.checkNotNullExpressionValue(startRecording2, "startRecording");
                AppHelpers.showView(startRecording2);
                FragmentRecordVoiceBinding recordVoiceBinding14 = this.binding;
                Intrinsics.checkNotNull(recordVoiceBinding14);
                ImageButton resumeRecording2 = (ImageButton) recordVoiceBinding14.resumeRecording;
                Intrinsics.checkNotNullExpressionValue(resumeRecording2, "resumeRecording");
                AppHelpers.hideView(resumeRecording2);
                FragmentRecordVoiceBinding recordVoiceBinding15 = this.binding;
                Intrinsics.checkNotNull(recordVoiceBinding15);
                ImageButton pauseRecording3 = (ImageButton) recordVoiceBinding15.pauseRecording;
                Intrinsics.checkNotNullExpressionValue(pauseRecording3, "pauseRecording");
                AppHelpers.hideView(pauseRecording3);
                FragmentRecordVoiceBinding recordVoiceBinding16 = this.binding;
                Intrinsics.checkNotNull(recordVoiceBinding16);
                ((TextView) recordVoiceBinding16.recordingName).setTextColor(-5592406);
                FragmentRecordVoiceBinding recordVoiceBinding17 = this.binding;
                Intrinsics.checkNotNull(recordVoiceBinding17);
                ((LinearLayout) recordVoiceBinding17.recordingWrapper).setBackgroundResource(R.drawable.recording_wrapper_idle);
                return;
            }
            // Stopped: the take can be accepted, played, or replaced by pressing start, which
            // deletes it in prepareRecorder.
            FragmentRecordVoiceBinding recordVoiceBinding18 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding18);
            ImageButton acceptRecording3 = (ImageButton) recordVoiceBinding18.acceptRecording;
            Intrinsics.checkNotNullExpressionValue(acceptRecording3, "acceptRecording");
            AppHelpers.showView(acceptRecording3);
            FragmentRecordVoiceBinding recordVoiceBinding19 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding19);
            ImageButton playRecording3 = (ImageButton) recordVoiceBinding19.playRecording;
            Intrinsics.checkNotNullExpressionValue(playRecording3, "playRecording");
            AppHelpers.showView(playRecording3);
            FragmentRecordVoiceBinding recordVoiceBinding20 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding20);
            ImageButton stopRecording3 = (ImageButton) recordVoiceBinding20.stopRecording;
            Intrinsics.checkNotNullExpressionValue(stopRecording3, "stopRecording");
            AppHelpers.hideView(stopRecording3);
            FragmentRecordVoiceBinding recordVoiceBinding21 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding21);
            ImageButton startRecording3 = (ImageButton) recordVoiceBinding21.startRecording;
            Intrinsics.checkNotNullExpressionValue(startRecording3, "startRecording");
            AppHelpers.showView(startRecording3);
            FragmentRecordVoiceBinding recordVoiceBinding22 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding22);
            ImageButton resumeRecording3 = (ImageButton) recordVoiceBinding22.resumeRecording;
            Intrinsics.checkNotNullExpressionValue(resumeRecording3, "resumeRecording");
            AppHelpers.hideView(resumeRecording3);
            FragmentRecordVoiceBinding recordVoiceBinding23 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding23);
            ImageButton pauseRecording4 = (ImageButton) recordVoiceBinding23.pauseRecording;
            Intrinsics.checkNotNullExpressionValue(pauseRecording4, "pauseRecording");
            AppHelpers.hideView(pauseRecording4);
            FragmentRecordVoiceBinding recordVoiceBinding24 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding24);
            ((TextView) recordVoiceBinding24.recordingName).setTextColor(-5592406);
            FragmentRecordVoiceBinding recordVoiceBinding25 = this.binding;
            Intrinsics.checkNotNull(recordVoiceBinding25);
            ((LinearLayout) recordVoiceBinding25.recordingWrapper).setBackgroundResource(R.drawable.recording_wrapper_idle);
            return;
        }
        // Paused: stop and resume are offered, and the text color and background stay as the
        // recording state set them.
        FragmentRecordVoiceBinding recordVoiceBinding26 = this.binding;
        Intrinsics.checkNotNull(recordVoiceBinding26);
        ImageButton acceptRecording4 = (ImageButton) recordVoiceBinding26.acceptRecording;
        Intrinsics.checkNotNullExpressionValue(acceptRecording4, "acceptRecording");
        AppHelpers.hideView(acceptRecording4);
        FragmentRecordVoiceBinding recordVoiceBinding27 = this.binding;
        Intrinsics.checkNotNull(recordVoiceBinding27);
        ImageButton stopRecording4 = (ImageButton) recordVoiceBinding27.stopRecording;
        Intrinsics.checkNotNullExpressionValue(stopRecording4, "stopRecording");
        AppHelpers.showView(stopRecording4);
        FragmentRecordVoiceBinding recordVoiceBinding28 = this.binding;
        Intrinsics.checkNotNull(recordVoiceBinding28);
        ImageButton playRecording4 = (ImageButton) recordVoiceBinding28.playRecording;
        Intrinsics.checkNotNullExpressionValue(playRecording4, "playRecording");
        AppHelpers.hideView(playRecording4);
        FragmentRecordVoiceBinding recordVoiceBinding29 = this.binding;
        Intrinsics.checkNotNull(recordVoiceBinding29);
        ImageButton startRecording4 = (ImageButton) recordVoiceBinding29.startRecording;
        Intrinsics.checkNotNullExpressionValue(startRecording4, "startRecording");
        AppHelpers.hideView(startRecording4);
        FragmentRecordVoiceBinding recordVoiceBinding30 = this.binding;
        Intrinsics.checkNotNull(recordVoiceBinding30);
        ImageButton resumeRecording4 = (ImageButton) recordVoiceBinding30.resumeRecording;
        Intrinsics.checkNotNullExpressionValue(resumeRecording4, "resumeRecording");
        AppHelpers.showView(resumeRecording4);
        FragmentRecordVoiceBinding recordVoiceBinding31 = this.binding;
        Intrinsics.checkNotNull(recordVoiceBinding31);
        ImageButton pauseRecording5 = (ImageButton) recordVoiceBinding31.pauseRecording;
        Intrinsics.checkNotNullExpressionValue(pauseRecording5, "pauseRecording");
        AppHelpers.hideView(pauseRecording5);
    }

    @Override
    public final void handleIntent(Intent intent) {
        // The intent is stored on the activity as pendingIntent before anything else here runs.
        Intrinsics.checkNotNullParameter(intent, "intent");
        getMainActivity().pendingIntent = intent;
        int i = this.recordingState;
        // A running or paused take is stopped first. If the stop succeeds, the state becomes 2 and
        // the check below sees it.
        if (i == 0 || i == 1) {
            onControlClicked(R.id.stop_recording);
        }
        // Worked case: state 0, stop succeeds, state 2, file exists, so the discard confirmation
        // opens. If stop throws, the state stays 0 and no dialog appears. With state 2 but no
        // file, nothing more happens here.
        if (this.recordingState == 2) {
            File file = this.recordingFile;
            if (file == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                throw null;
            }
            if (file.exists()) {
                AppHelpers.showConfirmationDialogByResource(getMainActivity(), R.string.discard_recording, new RecordVoiceActionLambda(this, 1));
            }
        }
    }

    @Override
    public final void onGranted(int i) {
        // 150 goes to saving and 160 to recording, the request codes passed to requestPermission.
        if (i != 150) {
            // Request codes other than 150 and 160 are ignored.
            if (i == 160) {
                startRecording();
            }
            return;
        }
        saveWithPermission();
    }

    @Override
    public final void onBack() {
        // The first back press during a running or paused take only stops it and stays on the
        // screen. A second press then sees state 2 and asks before discarding.
        int i = this.recordingState;
        if (i == 0 || i == 1) {
            onControlClicked(R.id.stop_recording);
            return;
        }
        // A stopped take on disk needs confirmation, handled by the action lambda.
        if (i == 2) {
            File file = this.recordingFile;
            if (file == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                throw null;
            }
            if (file.exists()) {
                AppHelpers.showConfirmationDialogByResource(getMainActivity(), R.string.discard_recording, new RecordVoiceActionLambda(this, 0));
                return;
            }
        }
        // Reached for the idle state, or for a stopped take whose file is missing. Both leave the
        // screen at once.
        discardRecording();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The layout root is cast to LinearLayout both for the binding and for the return value,
        // so the root of fragment_record_voice has to be a LinearLayout.
        View view = inflater.inflate(R.layout.fragment_record_voice, viewGroup, false);
        // missingId is set before each lookup, so the exception names the first view not found.
        int missingId = R.id.accept_recording;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.accept_recording);
        if (imageButton != null) {
            missingId = R.id.pause_recording;
            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view, R.id.pause_recording);
            if (imageButton2 != null) {
                missingId = R.id.play_recording;
                ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(view, R.id.play_recording);
                if (imageButton3 != null) {
                    missingId = R.id.recording_name;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.recording_name);
                    if (textView != null) {
                        missingId = R.id.recording_wrapper;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.recording_wrapper);
                        if (linearLayout != null) {
                            missingId = R.id.resume_recording;
                            ImageButton imageButton4 = (ImageButton) ViewBindings.findChildViewById(view, R.id.resume_recording);
                            if (imageButton4 != null) {
                                missingId = R.id.start_recording;
                                ImageButton imageButton5 = (ImageButton) ViewBindings.findChildViewById(view, R.id.start_recording);
                                if (imageButton5 != null) {
                                    missingId = R.id.stop_recording;
                                    ImageButton imageButton6 = (ImageButton) ViewBindings.findChildViewById(view, R.id.stop_recording);
                                    if (imageButton6 != null) {
                                        // The binding is stored only when all eight child views
                                        // are found. Otherwise it stays null and the throw below
                                        // runs.
                                        this.binding = new FragmentRecordVoiceBinding((LinearLayout) view, imageButton, imageButton2, imageButton3, textView, linearLayout, imageButton4, imageButton5, imageButton6);
                                        LinearLayout linearLayout2 = (LinearLayout) view;
                                        Intrinsics.checkNotNullExpressionValue(linearLayout2, "getRoot(...)");
                                        return linearLayout2;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns missingId into its resource name, so the message names the first
        // view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding drops the view references. Any later updateButtonStates call would
        // throw until onCreateView runs again.
        this.binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the screen frees the recorder and the microphone; a take not yet stopped ends
        // unsaved, as when it is discarded.
        if (this.recorder != null) {
            this.recorder.release();
            this.recorder = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A take still running when the fragment leaves the foreground is paused. On APIs below
        // 24, the pause branch stops it instead, so the state becomes 2.
        if (this.recordingState == 0) {
            onControlClicked(R.id.pause_recording);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the buttons for whatever state was reached while the fragment was paused, such
        // as the pause or stop done in onPause.
        updateButtonStates();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // One dispatcher instance serves all six buttons.
        ClickDispatcher clickDispatcher = new ClickDispatcher(this, 15);
        FragmentRecordVoiceBinding recordVoiceBinding = this.binding;
        Intrinsics.checkNotNull(recordVoiceBinding);
        ((ImageButton) recordVoiceBinding.acceptRecording).setOnClickListener(clickDispatcher);
        FragmentRecordVoiceBinding recordVoiceBinding2 = this.binding;
        Intrinsics.checkNotNull(recordVoiceBinding2);
        ((ImageButton) recordVoiceBinding2.playRecording).setOnClickListener(clickDispatcher);
        FragmentRecordVoiceBinding recordVoiceBinding3 = this.binding;
        Intrinsics.checkNotNull(recordVoiceBinding3);
        ((ImageButton) recordVoiceBinding3.stopRecording).setOnClickListener(clickDispatcher);
        FragmentRecordVoiceBinding recordVoiceBinding4 = this.binding;
        Intrinsics.checkNotNull(recordVoiceBinding4);
        ((ImageButton) recordVoiceBinding4.startRecording).setOnClickListener(clickDispatcher);
        FragmentRecordVoiceBinding recordVoiceBinding5 = this.binding;
        Intrinsics.checkNotNull(recordVoiceBinding5);
        ((ImageButton) recordVoiceBinding5.resumeRecording).setOnClickListener(clickDispatcher);
        FragmentRecordVoiceBinding recordVoiceBinding6 = this.binding;
        Intrinsics.checkNotNull(recordVoiceBinding6);
        ((ImageButton) recordVoiceBinding6.pauseRecording).setOnClickListener(clickDispatcher);
        // The take number comes from the int preference nRec. Nothing in this class writes that
        // preference.
        int takeNumber = AppHelpers.getIntPreference(getMainActivity(), 1, "nRec");
        this.recordingName = getString(R.string.recording) + " " + takeNumber;
        // fileBase, built from the take number and the recording_ prefix, is the stem passed to
        // buildUniqueFilePath.
        String fileBase = StringBuilderUtil.append(takeNumber, "recording_");
        MainActivity mainActivity = getMainActivity();
        String appName = mainActivity.getResources().getString(R.string.app_name);
        Intrinsics.checkNotNullExpressionValue(appName, "getString(...)");
        File musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        Intrinsics.checkNotNullExpressionValue(musicDir, "getExternalStoragePublicDirectory(...)");
        // Prefer a folder in the public music directory, falling back to the app's own storage
        File recordingsDir;
        // App storage is used when the public music folder is not writable or
        // MediaUtils.isQOrLater() returns true.
        if (musicDir.canWrite() && !MediaUtils.isQOrLater()) {
            // The first choice is <music>/<app_name>/Recordings, creating parent folders if
            // needed. If it neither exists nor can be made, a fixed folder name is tried instead.
            recordingsDir = new File(musicDir, appName.concat("/Recordings"));
            if (!recordingsDir.exists() && !recordingsDir.mkdirs()) {
                // mkdir creates only the last folder. If the parent is absent it fails, and the
                // existence check below then switches to app storage.
                recordingsDir = new File(musicDir, "MusicJoiner/Recordings");
                if (!recordingsDir.exists()) {
                    recordingsDir.mkdir();
                }
            }
            // Whichever public folder was tried, a folder that still does not exist falls back to
            // app storage.
            if (!recordingsDir.exists()) {
                recordingsDir = MediaUtils.getRecordingsDir(mainActivity);
            }
        } else {
            recordingsDir = MediaUtils.getRecordingsDir(mainActivity);
        }
        String absolutePath = recordingsDir.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        // The name comes from the folder path, the stem and the .m4a extension. Its result is
        // joined to recordingsDir as the child name.
        String fileName = MediaUtils.buildUniqueFilePath(absolutePath, fileBase, ".m4a");
        // Only the path is chosen here. The file itself is first written by the recorder that
        // prepareRecorder builds when a take starts.
        this.recordingFile = new File(recordingsDir, fileName);
        // Shows the idle layout, with only start visible, because recordingState is still -1 on a
        // fresh view.
        updateButtonStates();
    }
}
