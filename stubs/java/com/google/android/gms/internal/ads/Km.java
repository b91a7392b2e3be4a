/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** Splitter (the SDK's copy of Guava's): B(matcher) = on, E(text) = splitToList. */
public final class Km {
    private final mw separator;

    private Km(mw separator) {
        this.separator = separator;
    }

    public static Km B(mw separator) {
        return new Km(separator);
    }

    public List<String> E(CharSequence text) {
        List<String> parts = new ArrayList<>();
        String s = text.toString();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator.a) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(s.substring(start));
        return parts;
    }
}
