package clips;

/** A trimmed-out range of the reel (type 4); FilterTimeline.getTrimRanges sends them as trims. */
public final class SegmentRange extends Clip {
    public SegmentRange(int start, int end) {
        super(start, end);
    }

    /** The samples the range removes: while a dragged region covers its start, none. */
    public static int lengthOf(SegmentRange range) {
        int length = range.getLength() - range.cutStart;
        return length < 0 ? 0 : length;
    }

    @Override
    public int type() {
        return 4;
    }

    @Override
    public Clip copy() {
        return copyBase(new SegmentRange(start, end));
    }
}
