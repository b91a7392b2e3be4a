package clips;

/** Silence inserted into the reel (type 5); FilterTimeline.pushSplitsToNative sends them as splits. */
public final class SegmentGap extends Clip {
    public SegmentGap(int start, int end) {
        super(start, end);
    }

    @Override
    public int type() {
        return 5;
    }

    @Override
    public Clip copy() {
        return copyBase(new SegmentGap(start, end));
    }
}
