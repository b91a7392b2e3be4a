package clips;

import java.util.ArrayList;
import java.util.List;

/**
 * One region of a reel (a filter, a trimmed-out range or an inserted gap), in samples of the
 * reel. The cuts are the parts of the region that a dragged region overlaps for the moment.
 * Serialised form (the project file format, joined by '#' in FilterTimeline.serializeFilters):
 * the type digit, then ',' and the fields start, end, anchor, parentIndex, splitIntoIndex,
 * splitFromIndex, mergedFromIndex, followed by the fields of the subclass.
 */
public abstract class Clip implements Comparable<Clip> {
    public int start;
    public int end;
    public int cutStart;
    public int cutEnd;
    public int anchor;

    public Clip parent;
    public List<Clip> children;
    public Clip splitInto;
    public Clip splitFrom;
    public Clip mergedFrom;

    public int parentIndex = -1;
    public int splitIntoIndex = -1;
    public int splitFromIndex = -1;
    public int mergedFromIndex = -1;

    protected Clip(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** The type digit written first in the serialised form (0 to 5). */
    public abstract int type();

    /** A new clip of the same type with the same values and no links. */
    public abstract Clip copy();

    /** Writes the subclass's own fields, each preceded by ','. */
    protected void serializeExtra(StringBuilder out) {
    }

    /** Reads the subclass's own fields from parts, starting at index from. */
    protected void parseExtra(String[] parts, int from) {
    }

    /** Scales the waveform heights in the bins [from, to) as this filter changes the sound. */
    public void fillSamples(int from, int to, int[] heights) {
    }

    public final int getLength() {
        return end - start;
    }

    public final int getEffectiveStart() {
        return start + cutStart;
    }

    public final int getEffectiveEnd() {
        return end - cutEnd;
    }

    public final int getEffectiveLength() {
        int length = getLength() - cutStart - cutEnd;
        return length < 0 ? 0 : length;
    }

    public final void setCuts(int cutStart, int cutEnd) {
        this.cutStart = cutStart;
        this.cutEnd = cutEnd;
    }

    public final void addChild(Clip child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        if (!children.contains(child)) {
            children.add(child);
        }
    }

    /** Drops the cuts and the stored link indices (the links themselves are cleared by callers). */
    public final void reset() {
        cutStart = 0;
        cutEnd = 0;
        parentIndex = -1;
        splitIntoIndex = -1;
        splitFromIndex = -1;
        mergedFromIndex = -1;
    }

    protected final <T extends Clip> T copyBase(T target) {
        target.start = start;
        target.end = end;
        target.cutStart = cutStart;
        target.cutEnd = cutEnd;
        target.anchor = anchor;
        return target;
    }

    public final String serialize() {
        StringBuilder out = new StringBuilder();
        out.append(type());
        out.append(',').append(start);
        out.append(',').append(end);
        out.append(',').append(anchor);
        out.append(',').append(parentIndex);
        out.append(',').append(splitIntoIndex);
        out.append(',').append(splitFromIndex);
        out.append(',').append(mergedFromIndex);
        serializeExtra(out);
        return out.toString();
    }

    public final void parse(String text) {
        String[] parts = text.split(",", -1);
        start = Integer.parseInt(parts[1]);
        end = Integer.parseInt(parts[2]);
        anchor = Integer.parseInt(parts[3]);
        parentIndex = Integer.parseInt(parts[4]);
        splitIntoIndex = Integer.parseInt(parts[5]);
        splitFromIndex = Integer.parseInt(parts[6]);
        mergedFromIndex = Integer.parseInt(parts[7]);
        parseExtra(parts, 8);
    }

    /** By start, then by end. */
    @Override
    public int compareTo(Clip other) {
        if (start != other.start) {
            return start < other.start ? -1 : 1;
        }
        return Integer.compare(end, other.end);
    }

    /** Linear gain ramp from startLevel to endLevel over the bins [from, to). */
    protected static void ramp(int from, int to, int[] heights, float startLevel, float endLevel) {
        int count = to - from;
        for (int i = from; i < to && i < heights.length; i++) {
            float t = count <= 1 ? 0.0f : (i - from) / (float) (count - 1);
            heights[i] = (int) (heights[i] * (startLevel + (endLevel - startLevel) * t));
        }
    }
}
