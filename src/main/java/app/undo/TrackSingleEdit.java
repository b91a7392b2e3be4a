package app.undo;

import app.timeline.FilterTimeline;
import clips.Clip;
import clips.SegmentGap;
import clips.SegmentRange;

import com.pellania.musicjoiner.MainActivity;

/**
 * One clip taken from a reel: undo puts it back, redo takes it out again. mode 0 is a filter the
 * user removed, mode 1 a clip removed with the one it belonged to (a trim or a child).
 */
public final class TrackSingleEdit extends TrackEditAction {
    public final Clip filter;
    public final int mode;

    public TrackSingleEdit(MainActivity activity, Clip filter, int reel, int mode) {
        super(activity, reel);
        this.filter = filter;
        this.mode = mode;
    }

    @Override
    public void undo() {
        FilterTimeline timeline = timeline();
        addClip(timeline, filter);
        timeline.rebuildVisibleFilters();
        if (needsTrimUpdate() && timeline.track != null) {
            timeline.updateTotalLength();
        }
    }

    @Override
    public void redo() {
        FilterTimeline timeline = timeline();
        removeClip(timeline, filter);
        timeline.rebuildVisibleFilters();
        if (needsTrimUpdate() && timeline.track != null) {
            timeline.updateTotalLength();
        }
    }

    @Override
    public boolean needsTrimUpdate() {
        return filter instanceof SegmentRange || filter instanceof SegmentGap;
    }
}
