package app.timeline;

import java.util.Comparator;

import clips.Clip;

/** Orders clips by start, then end (Clip's natural order). */
public final class FilterComparator implements Comparator<Clip> {
    public static final FilterComparator INSTANCE = new FilterComparator();

    @Override
    public int compare(Clip a, Clip b) {
        return a.compareTo(b);
    }
}
