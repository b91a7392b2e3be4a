package app.timeline;

import java.util.ArrayList;

import clips.Clip;
import clips.SegmentRange;

/**
 * A section of a reel: its sound files and its filters (FilterTimeline.cutRange), the clipboard
 * (MainActivity.songSelection) and the before/after states of app.undo.UndoState.
 */
public final class SoundTrackData {
    public final ArrayList<SoundFile> tracks;
    public final ArrayList<Clip> filters;

    public SoundTrackData(ArrayList tracks, ArrayList filters) {
        this.tracks = tracks;
        this.filters = filters;
    }

    /** Same sound files, copies of the filters. */
    public final SoundTrackData duplicate() {
        ArrayList<Clip> copies = new ArrayList<>();
        for (Clip clip : filters) {
            copies.add(clip.copy());
        }
        return new SoundTrackData(new ArrayList<>(tracks), copies);
    }

    /**
     * Its length on the edited reel, where its filters sit (FilterTimeline.getTrimRanges): the
     * samples of its sound files less its trimmed-out ranges.
     */
    public final int sampleCount() {
        int total = 0;
        for (SoundFile file : tracks) {
            total += file.sampleCount;
        }
        for (Clip clip : filters) {
            if (clip instanceof SegmentRange) {
                total -= SegmentRange.lengthOf((SegmentRange) clip);
            }
        }
        return total;
    }
}
