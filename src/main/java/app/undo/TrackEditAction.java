package app.undo;

import java.util.List;

import app.timeline.FilterTimeline;
import clips.Clip;
import clips.SegmentGap;
import clips.SegmentRange;

import com.pellania.musicjoiner.MainActivity;

/**
 * An entry of MainActivity.undoTasks / redoTasks: one edit of reel (0 voice, 1 music).
 */
public abstract class TrackEditAction {
    public final MainActivity activity;
    public final int reel;

    protected TrackEditAction(MainActivity activity, int reel) {
        this.activity = activity;
        this.reel = reel;
    }

    public abstract void undo();

    public abstract void redo();

    /** Whether undo/redo changed the trims or splits, so the reel's trims must be reapplied. */
    public boolean needsTrimUpdate() {
        return false;
    }

    /** Called when the entry is dropped from the history. */
    public void release() {
    }

    public final FilterTimeline timeline() {
        return reel == 0 ? activity.getVoiceTrack() : activity.getMusicTrack();
    }

    static boolean changesLength(List<Clip> clips) {
        for (Clip clip : clips) {
            if (clip instanceof SegmentRange || clip instanceof SegmentGap) {
                return true;
            }
        }
        return false;
    }

    /** Takes clip out of the reel: the clips it hid (split from it or its children) show again. */
    static void removeClip(FilterTimeline timeline, Clip clip) {
        timeline.filters.remove(clip);
        for (Clip other : timeline.filters) {
            if (other.splitInto == clip) {
                other.splitInto = null;
            }
            if (other.parent == clip) {
                other.parent = null;
            }
        }
    }

    /** Puts clip back: what it had hidden is hidden again. */
    static void addClip(FilterTimeline timeline, Clip clip) {
        if (!timeline.filters.contains(clip)) {
            timeline.filters.add(clip);
        }
        if (clip.splitFrom != null && timeline.filters.contains(clip.splitFrom)) {
            clip.splitFrom.splitInto = clip;
        }
        if (clip.children != null) {
            for (Clip child : clip.children) {
                if (timeline.filters.contains(child)) {
                    child.parent = clip;
                }
            }
        }
    }
}
