package app.undo;

import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

/**
 * A drag of a reel against the other by shift samples (the music reel's extra offset): undo moves
 * it back, redo moves it again. The trims are then reapplied, which hands the offset to the
 * session (MainFragment.applyTrims).
 */
public final class ReelOffsetEdit extends TrackEditAction {
    public final int shift;

    public ReelOffsetEdit(MainActivity activity, int reel, int shift) {
        super(activity, reel);
        this.shift = shift;
    }

    private void move(int samples) {
        if (!(activity.currentFragment instanceof MainFragment)) {
            return;
        }
        MainFragment fragment = (MainFragment) activity.currentFragment;
        if (fragment.binding == null) {
            return;
        }
        SoundTrackLayout layout = reel == 0 ? fragment.binding.voiceTrackLayout : fragment.binding.musicTrackLayout;
        layout.setExtraOffset(layout.getExtraOffsetInSamples() + samples);
    }

    @Override
    public void undo() {
        move(-shift);
    }

    @Override
    public void redo() {
        move(shift);
    }

    @Override
    public boolean needsTrimUpdate() {
        return true;
    }
}
