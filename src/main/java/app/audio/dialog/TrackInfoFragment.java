/*
 * Shows track details by copying seven string fields into a track-info layout. onCreateView looks
 * up eight required views in a fixed order and builds the binding, or fails with the first missing
 * view's resource name. onViewCreated copies each field into its text view, hiding the artist row
 * when there is no usable artist, and onDestroyView drops the binding.
 */
package app.audio.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import com.pellania.musicjoiner.databinding.DialogTrackInfoBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBindings;
import com.pellania.musicjoiner.R;

/**
 * Dialog that shows an audio's details. The public string fields are only read in onViewCreated,
 * so they must be set before the view is created.
 */
public final class TrackInfoFragment extends AppCompatDialogFragment {
    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated dereferences it
     * directly.
     */
    public DialogTrackInfoBinding binding;

    /**
     * Each field is passed straight to setText, where null shows as empty text; only artist is
     * checked before display.
     */
    public String title;
    public String artist;
    public String path;
    public String date;
    public String size;
    public String mimeType;
    public String duration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.dialog_track_info, container, false);
        // id is updated before each lookup so the exception names the first missing view; the
        // artist container is checked before its text view.
        int id = R.id.artistContainer;
        LinearLayout artistContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.artistContainer);
        if (artistContainer != null) {
            id = R.id.detailArtist;
            TextView textArtist = (TextView) ViewBindings.findChildViewById(rootView, R.id.detailArtist);
            if (textArtist != null) {
                id = R.id.detailDate;
                TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, R.id.detailDate);
                if (dateText != null) {
                    id = R.id.detailPath;
                    TextView pathText = (TextView) ViewBindings.findChildViewById(rootView, R.id.detailPath);
                    if (pathText != null) {
                        id = R.id.detailTitle;
                        TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.detailTitle);
                        if (textTitle != null) {
                            id = R.id.detailDuration;
                            TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, R.id.detailDuration);
                            if (durationText != null) {
                                id = R.id.detailMime;
                                TextView mimeTypeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.detailMime);
                                if (mimeTypeText != null) {
                                    id = R.id.detailSize;
                                    TextView sizeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.detailSize);
                                    if (sizeText != null) {
                                        LinearLayout root = (LinearLayout) rootView;
                                        // All eight looked-up views, including the artist
                                        // container, are kept in the binding.
                                        binding = new DialogTrackInfoBinding(root, artistContainer, textArtist, dateText, pathText, textTitle, durationText, mimeTypeText, sizeText);
                                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached on a failed lookup; the id is turned into its resource name for the
        // message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed views are not held; a later onCreateView rebuilds it.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((TextView) binding.detailTitle).setText(title);
        // The artist row is hidden when the artist is missing or unknown
        if (artist == null || artist.length() == 0 || Intrinsics.areEqual(artist, "<unknown>")) {
            // Null, empty and the literal "<unknown>" all hide the row. Any other text, even a
            // single space, shows it.
            LinearLayout artistContainer = (LinearLayout) binding.artistContainer;
            Intrinsics.checkNotNullExpressionValue(artistContainer, "artistContainer");
            app.util.AppHelpers.hideView(artistContainer);
        } else {
            // The row is made visible explicitly rather than left to its layout default.
            LinearLayout artistContainer = (LinearLayout) binding.artistContainer;
            Intrinsics.checkNotNullExpressionValue(artistContainer, "artistContainer");
            app.util.AppHelpers.showView(artistContainer);
            ((TextView) binding.detailArtist).setText(artist);
        }

        ((TextView) binding.detailPath).setText(path);
        ((TextView) binding.detailDate).setText(date);
        ((TextView) binding.detailSize).setText(size);
        ((TextView) binding.detailMime).setText(mimeType);
        ((TextView) binding.detailDuration).setText(duration);
    }
}
