/*
 * Keeps the settings dialog's bitrate container in step with its format spinner, reading the
 * owner's binding on each selection.
 */
package app.audio.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import com.pellania.musicjoiner.databinding.DialogAudioSettingsBinding;
import app.util.AppHelpers;

// Hides the bitrate options while the third quality entry is selected.
public final class FormatSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AudioSettingsDialog owner;

    public FormatSpinnerListener(AudioSettingsDialog owner) { this.owner = owner; }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        Intrinsics.checkNotNullParameter(view, "view");
        DialogAudioSettingsBinding binding = owner.binding;
        Intrinsics.checkNotNull(binding);
        LinearLayout linearLayout = (LinearLayout) binding.bitrateContainer;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "bitrateContainer");
        // Only position 2 hides it: index 1 shows the container, index 2 hides it, and index 0
        // shows it again.
        AppHelpers.setViewVisible(linearLayout, pos != 2);
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }
}
