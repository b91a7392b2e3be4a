/*
 * Records one batch edit of a reel, held either as a list of clips or as a list of child entries.
 * For clips, undo and redo run the same swap, which removes each clip the timeline holds and adds
 * back each one it lacks, so two calls restore the starting state. For entries, undo and redo
 * replay the children, and whether trims must be reapplied is fixed at construction.
 */
package app.undo;

import java.util.ArrayList;
import java.util.List;

import app.timeline.FilterTimeline;
import clips.Clip;

import com.pellania.musicjoiner.MainActivity;

/**
 * Several clips added to (or taken from) a reel in one edit: undo and redo each swap them in or
 * out of the reel. Built from other entries, it undoes them in reverse order and redoes them in
 * order.
 */
public final class TrackEdit extends TrackEditAction {
    public final List<Clip> filters;
    public final List<TrackEditAction> entries;
    private final boolean trims;

    public TrackEdit(MainActivity activity, int reel, List filters) {
        super(activity, reel);
        this.filters = new ArrayList<Clip>(filters);
        this.entries = null;
        // True only when some clip is a SegmentRange or SegmentGap, so only edits that change
        // length recompute the total length.
        this.trims = changesLength(this.filters);
    }

    public TrackEdit(ArrayList entries, int reel) {
        // The activity is taken from the first entry; an empty list leaves it null.
        super(entries.isEmpty() ? null : ((TrackEditAction) entries.get(0)).activity, reel);
        this.filters = null;
        this.entries = new ArrayList<TrackEditAction>(entries);
        boolean anyTrims = false;
        for (TrackEditAction entry : this.entries) {
            anyTrims |= entry.needsTrimUpdate();
        }
        this.trims = anyTrims;
    }

    private void swap() {
        FilterTimeline timeline = timeline();
        for (Clip clip : filters) {
            // Membership picks the direction for each clip: a clip this edit added is present on
            // undo, so it is removed.
            if (timeline.filters.contains(clip)) {
                removeClip(timeline, clip);
            } else {
                addClip(timeline, clip);
            }
        }
        // Runs once, after every clip is swapped, so all splitInto and parent links are settled
        // first.
        timeline.rebuildVisibleFilters();
        if (trims && timeline.track != null) {
            timeline.updateTotalLength();
        }
    }

    @Override
    public void undo() {
        if (entries != null) {
            // Children are undone in the reverse of redo's order.
            for (int i = entries.size() - 1; i >= 0; i--) {
                entries.get(i).undo();
            }
        } else {
            swap();
        }
    }

    @Override
    public void redo() {
        if (entries != null) {
            for (TrackEditAction entry : entries) {
                entry.redo();
            }
        } else {
            swap();
        }
    }

    @Override
    public boolean needsTrimUpdate() {
        return trims;
    }

    @Override
    public void release() {
        // A clip-list edit has nothing to release.
        if (entries != null) {
            for (TrackEditAction entry : entries) {
                entry.release();
            }
        }
    }
}
