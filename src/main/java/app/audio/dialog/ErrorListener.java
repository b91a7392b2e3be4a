/*
 * Handles a MediaPlayer error on an AudioPlayerDialog by showing a long toast with the
 * operation_failed string. The toast sits at the top of the screen, pushed down by the
 * toast_top_margin dimension.
 */
package app.audio.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import com.pellania.musicjoiner.R;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlayerDialog owner;

    public ErrorListener(AudioPlayerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        AudioPlayerDialog dialog = this.owner;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // requireActivity throws if the dialog is no longer attached, so the toast needs a live
        // host.
        Context context = dialog.requireActivity();
        Intrinsics.checkNotNullExpressionValue(context, "requireActivity(...)");
        String text = context.getString(R.string.operation_failed);
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        Intrinsics.checkNotNullExpressionValue(toast, "makeText(...)");
        int topOffset = context.getResources().getDimensionPixelOffset(R.dimen.toast_top_margin);
        toast.setGravity(Gravity.TOP, 0, topOffset);
        toast.show();
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call the
        // completion listener, which rewinds the player and resets the display.
        return false;
    }
}
