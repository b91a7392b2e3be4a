package com.pellania.musicjoiner.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the my-projects layout (fragment_my_projects): the message shown when there are
 * no projects and the project list.
 */
public final class FragmentMyProjectsBinding implements ViewBinding {
    public final ConstraintLayout mainLayout;
    public final TextView noItemsMessage;
    public final RecyclerView rvProjects;

    public FragmentMyProjectsBinding(ConstraintLayout mainLayout, TextView noItemsMessage,
            RecyclerView rvProjects) {
        this.mainLayout = mainLayout;
        this.noItemsMessage = noItemsMessage;
        this.rvProjects = rvProjects;
    }

    @Override
    public ConstraintLayout getRoot() {
        return mainLayout;
    }
}
