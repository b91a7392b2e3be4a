/*
 * Shows help text with two links: a tutorial video and a policy entry. onCreateView binds the two
 * required TextViews and throws naming the first one missing. onViewCreated wraps the localized
 * watch_video text in an HTML anchor whose target depends on the default locale's language, and
 * makes it tappable. It also underlines the policy text and sends its clicks to ClickDispatcher
 * code 14. An intent that arrives while this screen is shown is handed to the activity, and the
 * screen navigates back.
 */
package com.pellania.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.actions.MainBaseFragment;
import app.clicks.ClickDispatcher;

import androidx.viewbinding.ViewBindings;

import com.pellania.musicjoiner.databinding.FragmentHelpBinding;
import com.pellania.musicjoiner.R;

import java.util.Locale;

import strings.StringBuilderUtil;

public final class HelpFragment extends MainBaseFragment {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public FragmentHelpBinding binding;

    @Override
    public void onBack() {
        getMainActivity().navigateBack();
    }

    @Override
    public void handleIntent(@NonNull Intent intent) {
        // The intent is stored on the activity before navigating back, so the screen returned to
        // can pick it up.
        getMainActivity().pendingIntent = intent;
        onBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        // Each required child is looked up in turn; the first missing id is reported
        int missingId = R.id.policy_link;
        TextView policyLink = (TextView) ViewBindings.findChildViewById(view, R.id.policy_link);
        if (policyLink != null) {
            missingId = R.id.video_tutorial;
            TextView videoTutorial = (TextView) ViewBindings.findChildViewById(view, R.id.video_tutorial);
            if (videoTutorial != null) {
                ScrollView root = (ScrollView) view;
                binding = new FragmentHelpBinding(root, policyLink, videoTutorial);
                return root;
            }
        }
        // Example: if policy_link exists but video_tutorial does not, missingId already holds
        // R.id.video_tutorial, so that name is reported.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url;
        // getLanguage returns only the language code, so every Spanish region selects the first
        // link and every other language the second.
        if (Locale.getDefault().getLanguage().equals("es")) {
            url = "https://www.youtube.com/watch?v=2IJVbCLN9N0";
        } else {
            url = "https://www.youtube.com/watch?v=JtUqocEn03o";
        }
        TextView videoTutorial = (TextView) binding.videoTutorial;
        videoTutorial.setClickable(true);
        // LinkMovementMethod is what lets a tap on the anchor open its link.
        videoTutorial.setMovementMethod(LinkMovementMethod.getInstance());
        String video = getMainActivity().getResources().getString(R.string.watch_video);
        // Produces a string of the form <a href='link'>watch_video text</a>.
        video = StringBuilderUtil.appendAndBuild(new StringBuilder("<a href='").append(url).append("'>"), video,"</a>");
        // API 24 added the flags overload of Html.fromHtml, and older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            videoTutorial.setText(Html.fromHtml(video, Html.FROM_HTML_MODE_LEGACY));
        } else {
            videoTutorial.setText(Html.fromHtml(video));
        }
        SpannableString underlinedText = new SpannableString(getString(R.string.help_underlined));
        // The underline spans the whole string, from index 0 to its length, with no span flags.
        underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
        ((TextView) binding.policyLink).setText(underlinedText);
        ((TextView) binding.policyLink).setOnClickListener(new ClickDispatcher(this, 14));
    }
}
