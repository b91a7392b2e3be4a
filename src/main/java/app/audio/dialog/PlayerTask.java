/*
 * Runnable that does one of three jobs for an AudioPlayerDialog, picked by the mode given at
 * construction. The playback job creates a MediaPlayer, stores it in the dialog before loading the
 * current track, then hooks the completion and error listeners and starts playback. The refresh
 * job reads the player position and reposts the dialog's progressRunnable while playing, so it
 * keeps running until playback stops. Both jobs read the dialog's shared mediaPlayer field.
 */
package app.audio.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.media.MediaItem;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * mode selects the job: 0 dismisses the dialog, 1 prepares and starts playback, and any other
 * value refreshes the progress display.
 */
public final class PlayerTask implements Runnable {
    public final AudioPlayerDialog owner;
    /**
     * Fixed at construction; any value other than 0 or 1 falls into the refresh branch.
     */
    public final int mode;

    public PlayerTask(AudioPlayerDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        AudioPlayerDialog owner;
        switch (mode) {
            case 0:
                {
                    // Dismisses the dialog from its lifecycle scope
                    owner = this.owner;
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    // Dismissal is handed to a coroutine so it waits for the started state instead
                    // of running directly from this runnable.
                    LifecycleOwnerKt.getLifecycleScope(owner).launchWhenStarted(new DismissPlayerJob(owner, null));
                    return;
                }
            case 1:
                {
                    // Prepares the player for the current track and starts playback
                    owner = this.owner;
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    MediaPlayer player = new MediaPlayer();
                    // The player is stored before setDataSource, so other code reading mediaPlayer
                    // sees it even while it is not yet prepared.
                    owner.mediaPlayer = player;

                    try {
                        Context context = owner.requireActivity();
                        MediaItem track = owner.track;
                        Intrinsics.checkNotNull(track);
                        Uri uri = track.getMediaStoreUri();
                        player.setDataSource(context, uri);
                        MediaPlayer mediaPlayer = owner.mediaPlayer;
                        Intrinsics.checkNotNull(mediaPlayer);
                        // prepare is synchronous, so it blocks the calling thread until the source
                        // is ready or an exception is thrown.
                        mediaPlayer.prepare();
                        MediaPlayer mediaPlayer1 = owner.mediaPlayer;
                        Intrinsics.checkNotNull(mediaPlayer1);
                        // Listeners are attached only after a successful prepare; if prepare
                        // throws, none are set.
                        mediaPlayer1.setOnCompletionListener(new CompletionListener(owner));
                        MediaPlayer mediaPlayer2 = owner.mediaPlayer;
                        Intrinsics.checkNotNull(mediaPlayer2);
                        mediaPlayer2.setOnErrorListener(new ErrorListener(owner));
                        owner.startPlayback();
                    } catch (Exception e) {
                        // Any failure in the source or prepare step dismisses the dialog, then
                        // runs onDismissCallback, if one is set. The
                        // failed player stays in owner.mediaPlayer.
                        owner.dismiss();
                        Function0 onDismissCallback = owner.onDismissCallback;
                        if (onDismissCallback != null) {
                            onDismissCallback.invoke();
                        }
                    }
                    return;
                }
            default:
                {
                    // Updates the progress every 10 ms while playing
                    owner = this.owner;
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    MediaPlayer current = owner.mediaPlayer;
                    // A null player, for example before mode 1 has run, skips the update and does
                    // not reschedule.
                    if (current != null) {
                        // getCurrentPosition is in milliseconds, and dividing by 1000 gives
                        // seconds; for example, 2500 ms becomes 2.5.
                        float currentTime = current.getCurrentPosition() / 1000.0F;
                        owner.updateSeekBar(currentTime);
                        owner.updateTimeText(currentTime);
                        MediaPlayer mediaPlayer = owner.mediaPlayer;
                        Intrinsics.checkNotNull(mediaPlayer);
                        // Rescheduling only while playing ends the loop on pause or completion;
                        // progressRunnable must be posted again to restart it.
                        if (mediaPlayer.isPlaying()) {
                            View view = owner.requireView();
                            view.postDelayed(owner.progressRunnable, 10L);
                        }
                    }
                    return;
                }
        }
    }
}
