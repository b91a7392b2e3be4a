/*
 * Builds a binding for fragment_audio_list by itself: inflate inflates the layout, finds its four
 * required children by id and stores them with the root cast to ConstraintLayout. A missing child
 * stops the build with a NullPointerException naming that id, so a binding that comes from inflate
 * has all four children non-null.
 */
package com.pellania.musicjoiner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pellania.musicjoiner.R;

/**
 * View binding of the audio-list layout shared by My audios and Recordings (fragment_audio_list):
 * the header text, the list, the empty-list message and the record button.
 */
public final class FragmentAudioListBinding implements ViewBinding {
    public final ConstraintLayout mainLayout;
    public final FloatingActionButton fab;
    public final TextView noAudiosMessage;
    public final RecyclerView recyclerView;
    public final TextView listHeader;

    public FragmentAudioListBinding(ConstraintLayout mainLayout, FloatingActionButton fab,
            TextView noAudiosMessage, RecyclerView recyclerView, TextView listHeader) {
        this.mainLayout = mainLayout;
        this.fab = fab;
        this.noAudiosMessage = noAudiosMessage;
        this.recyclerView = recyclerView;
        this.listHeader = listHeader;
    }

    @Override
    public ConstraintLayout getRoot() {
        return mainLayout;
    }

    /**
     * The view is inflated with attachToRoot false, so parent only supplies layout parameters and
     * the caller must add getRoot to a container itself.
     */
    public static FragmentAudioListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.fragment_audio_list, parent, false);
        // id always holds the id being looked up, so when a lookup fails, the code after the
        // nested ifs names that one; the lookups run in the order fab_record, no_audios,
        // recycler_view, list_header.
        int id = R.id.fab_record;
        FloatingActionButton fab = ViewBindings.findChildViewById(root, id);
        if (fab != null) {
            id = R.id.no_audios;
            TextView noAudiosMessage = ViewBindings.findChildViewById(root, id);
            if (noAudiosMessage != null) {
                id = R.id.recycler_view;
                RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
                if (recyclerView != null) {
                    id = R.id.list_header;
                    TextView listHeader = ViewBindings.findChildViewById(root, id);
                    if (listHeader != null) {
                        // The root must be a ConstraintLayout; any other root type throws
                        // ClassCastException here, after all four lookups have passed.
                        return new FragmentAudioListBinding((ConstraintLayout) root, fab, noAudiosMessage,
                                recyclerView, listHeader);
                    }
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
