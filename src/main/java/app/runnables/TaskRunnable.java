package app.runnables;

import com.pellania.fragments.MyProjectsFragment;

/**
 * Work posted to a view to run later. kind 28: My projects retries applying its search filter
 * (posted to the project list while a refresh is pending).
 */
public final class TaskRunnable implements Runnable {
    private final Object owner;
    private final int kind;

    public TaskRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 28) {
            MyProjectsFragment.applyFilter((MyProjectsFragment) owner);
        }
    }
}
