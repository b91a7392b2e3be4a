package com.pellania.musicjoiner.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding of the sound-files layout (fragment_sound_files), used by SoundFilesFragment and
 * FragmentOptionsSelector: tryAgainButton is the add button (fabAdd), addButton the confirm button
 * (fabCheck) and recyclerView the list of the reel's sound files.
 */
public final class FragmentSoundFilesBinding implements ViewBinding {
    public final CoordinatorLayout rootView;
    public final FloatingActionButton tryAgainButton;
    public final FloatingActionButton addButton;
    public final RecyclerView recyclerView;

    public FragmentSoundFilesBinding(CoordinatorLayout rootView, FloatingActionButton tryAgainButton,
            FloatingActionButton addButton, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.tryAgainButton = tryAgainButton;
        this.addButton = addButton;
        this.recyclerView = recyclerView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
