package com.mbridge.msdk.playercommon;

import com.pellania.musicjoiner.databinding.FragmentMainBinding;
import app.timeline.FilterTimeline;
import com.pellania.fragments.MainFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * App helpers that the original build moved into this package (R8 outlining): string joins, a
 * linear blend and the voice reel's timeline of the editor. Not part of any ads SDK.
 */
public final class a_2 {
    private a_2() {
    }

    /** (a - b) * t + c: blends from c towards a by t, e.g. b(2, 1, 0.5, 1) = 1.5. */
    public static float b(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /** prefix + index + middle + size, e.g. "Invalid index 3, size is 2". */
    public static String d(int index, int size, String prefix, String middle) {
        return prefix + index + middle + size;
    }

    public static String f(Object a, Object b) {
        return "" + a + b;
    }

    public static String g(Object a, Object b, Object c) {
        return "" + a + b + c;
    }

    public static String h(Object a, Object b, Object c, Object d, Object e) {
        return "" + a + b + c + d + e;
    }

    /** The voice reel's timeline; the binding must be set (the fragment's view exists). */
    public static FilterTimeline l(FragmentMainBinding binding, MainFragment fragment) {
        Intrinsics.checkNotNull(binding);
        return fragment.getMainActivity().getVoiceTrack();
    }

    public static String r(String a, String b) {
        return a + b;
    }
}
