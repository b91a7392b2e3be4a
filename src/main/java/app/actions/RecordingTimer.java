/*
 * Countdown timer used as a stopwatch for recording. It turns the remaining time of a long
 * countdown into elapsed recording time, adds the time kept from before a pause, and shows the
 * result as mm:ss, or as hh:mm:ss from one hour on.
 */
package app.actions;

import android.widget.TextView;

import com.pellania.fragments.RecordVoiceFragment;

import com.pellania.musicjoiner.databinding.FragmentRecordVoiceBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class RecordingTimer extends android.os.CountDownTimer {
    public final RecordVoiceFragment fragment;

    public RecordingTimer(RecordVoiceFragment fragment) {
        // Runs for 10,000,000 ms (2 h 46 min 40 s) and ticks every 100 ms; onFinish does nothing
        // when it ends.
        super(10000000, 100L);
        this.fragment = fragment;
    }

    @Override public final void onFinish() {}

    @Override public final void onTick(long millisUntilFinished) {
        RecordVoiceFragment f = fragment;
        // For example, pausedElapsed 5,000 and millisUntilFinished 9,993,000 give elapsedTime
        // 12,000, which is 12 s.
        f.elapsedTime = f.pausedElapsed + (10000000 - millisUntilFinished);
        int elapsedSeconds = (int) ((float) f.elapsedTime / 1000.0f);
        // The text is rebuilt only when the whole-second count changes. shownSeconds holds the
        // last second that was shown.
        if (elapsedSeconds != f.shownSeconds) {
            f.shownSeconds = elapsedSeconds;
            FragmentRecordVoiceBinding binding = f.binding;
            Intrinsics.checkNotNull(binding);
            long elapsed = f.elapsedTime;
            String timeText;
            // From one hour on, hours are shown: 3,725,000 ms gives hours 1, minutes 62 − 60 = 2
            // and seconds 3,725 − 3,720 = 5, so the text is 01:02:05.
            if (elapsed >= 3600000) {
                TimeUnit unit = TimeUnit.MILLISECONDS;
                long hours = unit.toHours(elapsed);
                long minutes = unit.toMinutes(elapsed) - TimeUnit.HOURS.toMinutes(unit.toHours(elapsed));
                long seconds = unit.toSeconds(elapsed) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(elapsed));

                // Locale.US keeps the digits ASCII whatever the device locale is.
                Locale locale = Locale.US;
                timeText = String.format(locale, "%02d:%02d:%02d", Arrays.copyOf(new Object[]{hours, minutes, seconds}, 3));
            } else {
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // Below one hour the hours part is zero, so 754,000 ms gives 12:34.
                long minutes = unit.toMinutes(elapsed) - TimeUnit.HOURS.toMinutes(unit.toHours(elapsed));
                long seconds = unit.toSeconds(elapsed) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(elapsed));

                Locale locale = Locale.US;
                timeText = String.format(locale, "%02d:%02d", Arrays.copyOf(new Object[]{minutes, seconds}, 2));
            }
            TextView timerText = binding.recordingName;
            timerText.setText(timeText);
        }
    }
}
