package app.actions;

import com.pellania.fragments.MainFragment;

/**
 * Posted by RulerChangeListener 100 ms after the last ruler change when the slide paused a
 * running player (MainFragmentCommand 19/20/22/23), so rapid moves reach the engine once. It runs
 * the matching resume step, MainFragmentCommand 21 (smooth-attenuator rulers) or 24 (volume
 * rulers): the reel volumes are applied and playback resumes. Kind 0 first hands the active
 * track's changed ramps to the engine.
 */
public final class RulerDelayedAction implements Runnable {
    public final MainFragment fragment;
    public final int kind;

    public RulerDelayedAction(MainFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            MainFragment.updateFilters(fragment.getActiveTrack());
        }
        new MainFragmentCommand(fragment, kind == 0 ? 21 : 24).invoke();
    }
}
