package com.pellania.musicjoiner.databinding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the help layout (fragment_help), used by HelpFragment: policyLink is the
 * underlined privacy-policy link and videoTutorial the video-tutorial link.
 */
public final class FragmentHelpBinding implements ViewBinding {
    public final ScrollView rootView;
    public final TextView policyLink;
    public final TextView videoTutorial;

    public FragmentHelpBinding(ScrollView rootView, TextView policyLink, TextView videoTutorial) {
        this.rootView = rootView;
        this.policyLink = policyLink;
        this.videoTutorial = videoTutorial;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
