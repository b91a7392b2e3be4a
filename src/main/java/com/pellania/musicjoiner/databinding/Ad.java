package com.pellania.musicjoiner.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding of the sound-files layout (fragment_sound_files), under the name its callers use
 * (SoundFilesFragment, FragmentOptionsSelector): c is the root, d the add button (fabAdd), f the
 * confirm button (fabCheck) and g the list of the reel's sound files (recyclerView).
 */
public final class Ad implements ViewBinding {
    public final CoordinatorLayout c;
    public final FloatingActionButton d;
    public final FloatingActionButton f;
    public final RecyclerView g;

    public Ad(CoordinatorLayout root, FloatingActionButton fabAdd, FloatingActionButton fabCheck,
            RecyclerView recyclerView) {
        this.c = root;
        this.d = fabAdd;
        this.f = fabCheck;
        this.g = recyclerView;
    }

    /** The same, with the layout's number in the shared binding class as its callers pass it (15). */
    public Ad(CoordinatorLayout root, FloatingActionButton fabAdd, FloatingActionButton fabCheck,
            RecyclerView recyclerView, int layout) {
        this(root, fabAdd, fabCheck, recyclerView);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return c;
    }
}
