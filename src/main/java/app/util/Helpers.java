package app.util;

import com.pellania.musicjoiner.databinding.FragmentMainBinding;
import app.timeline.FilterTimeline;
import com.pellania.fragments.MainFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small helpers shared by the app's Java and Kotlin code: string joins, a linear blend and the
 * voice reel's timeline of the editor.
 */
public final class Helpers {
    private Helpers() {
    }

    /** (a - b) * t + c: blends from c towards a by t, e.g. blend(2, 1, 0.5, 1) = 1.5. */
    public static float blend(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /** prefix + index + middle + size, e.g. "Invalid index 3, size is 2". */
    public static String indexMessage(int index, int size, String prefix, String middle) {
        return prefix + index + middle + size;
    }

    public static String concat(Object a, Object b) {
        return "" + a + b;
    }

    public static String concat(Object a, Object b, Object c) {
        return "" + a + b + c;
    }

    public static String concat(Object a, Object b, Object c, Object d, Object e) {
        return "" + a + b + c + d + e;
    }

    /** The voice reel's timeline; the binding must be set (the fragment's view exists). */
    public static FilterTimeline voiceTimeline(FragmentMainBinding binding, MainFragment fragment) {
        Intrinsics.checkNotNull(binding);
        return fragment.getMainActivity().getVoiceTrack();
    }
}
