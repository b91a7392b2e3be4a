/*
 * Resets an AudioPlayerDialog's player when a track finishes: it pauses the player, seeks back to
 * the start, and returns the time text, seek bar and play button to their stopped state. It works
 * on the dialog's shared mediaPlayer field and assumes that player is still set when completion
 * fires.
 */
package app.audio.dialog;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayerDialog owner;

    public CompletionListener(AudioPlayerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        AudioPlayerDialog dialog = this.owner;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        MediaPlayer mediaPlayer = dialog.mediaPlayer;
        Intrinsics.checkNotNull(mediaPlayer);
        mediaPlayer.pause();
        mediaPlayer = dialog.mediaPlayer;
        Intrinsics.checkNotNull(mediaPlayer);
        mediaPlayer.seekTo(0);
        dialog.updateTimeText(0.0F);
        dialog.updateSeekBar(0.0F);
        dialog.updatePlayButton(false);
    }
}
