/*
 * Swaps a reel's whole content between two snapshots: undo installs before and redo installs
 * after. Each call overwrites the timeline's tracks and filters and recomputes the length when a
 * track is loaded.
 */
package app.undo;

import app.timeline.FilterTimeline;
import app.timeline.SoundTrackData;

import com.pellania.musicjoiner.MainActivity;

/** A reel's sound files and filters replaced as a whole (a paste): undo restores before, redo after. */
public final class UndoState extends TrackEditAction {
    public final SoundTrackData before;
    public final SoundTrackData after;

    public UndoState(MainActivity activity, SoundTrackData before, SoundTrackData after, int reel) {
        super(activity, reel);
        this.before = before;
        this.after = after;
    }

    private void apply(SoundTrackData data) {
        FilterTimeline timeline = timeline();
        timeline.tracks.clear();
        timeline.tracks.addAll(data.tracks);
        timeline.filters.clear();
        // The filters are fresh copies on every call, so edits made later in the timeline never
        // alter the stored snapshot. The sound files are shared, not copied.
        timeline.filters.addAll(data.duplicate().filters);
        timeline.rebuildVisibleFilters();
        if (timeline.track != null) {
            timeline.updateTotalLength();
        }
    }

    @Override
    public void undo() {
        apply(before);
    }

    @Override
    public void redo() {
        apply(after);
    }

    @Override
    public boolean needsTrimUpdate() {
        return true;
    }
}
