package com.pellania.musicjoiner.databinding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the help layout (fragment_help), under the name HelpFragment uses: c is the
 * underlined privacy-policy link and d the video-tutorial link.
 */
public final class dk implements ViewBinding {
    public final ScrollView rootView;
    public final TextView c;
    public final TextView d;

    public dk(ScrollView rootView, TextView policyLink, TextView videoTutorial) {
        this.rootView = rootView;
        this.c = policyLink;
        this.d = videoTutorial;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
