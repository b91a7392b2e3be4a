package com.pellania.musicjoiner.databinding;

import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding of the choose-song layout (fragment_choose_song): the button that adds the checked
 * songs, the open-file and record buttons, the empty-list message and the song list.
 */
public final class FragmentChooseSongBinding implements ViewBinding {
    public final CoordinatorLayout rootView;
    public final FloatingActionButton fabCheck;
    public final FloatingActionButton fabFirst;
    public final FloatingActionButton fabSecond;
    public final TextView noAudiosMessage;
    public final RecyclerView recyclerView;

    public FragmentChooseSongBinding(CoordinatorLayout rootView, FloatingActionButton fabCheck,
            FloatingActionButton fabFirst, FloatingActionButton fabSecond, TextView noAudiosMessage,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.fabCheck = fabCheck;
        this.fabFirst = fabFirst;
        this.fabSecond = fabSecond;
        this.noAudiosMessage = noAudiosMessage;
        this.recyclerView = recyclerView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
