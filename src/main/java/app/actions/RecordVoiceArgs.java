package app.actions;

import android.os.Bundle;

import androidx.navigation.NavArgs;
import kotlin.jvm.internal.Intrinsics;

/**
 * Navigation arguments for the record-voice screen, holding one required boolean.
 */
public final class RecordVoiceArgs implements NavArgs {
    public final boolean updateSoundFiles;

    public RecordVoiceArgs(boolean updateSoundFiles) {
        this.updateSoundFiles = updateSoundFiles;
    }

    public static final RecordVoiceArgs fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // The class loader is set on the bundle before any value is read from it.
        bundle.setClassLoader(RecordVoiceArgs.class.getClassLoader());
        // A missing key throws instead of defaulting to false.
        if (!bundle.containsKey("updateSoundFiles")) {
            throw new IllegalArgumentException("Required argument \"updateSoundFiles\" is missing and does not have an android:defaultValue");
        }
        boolean value = bundle.getBoolean("updateSoundFiles");
        return new RecordVoiceArgs(value);
    }

    @Override public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof RecordVoiceArgs)) return false;
        RecordVoiceArgs other = (RecordVoiceArgs) object;

        return updateSoundFiles == other.updateSoundFiles;
    }

    @Override public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false, keeping this
        // consistent with equals.
        return (updateSoundFiles ? 1231 : 1237);
    }

    @Override public final String toString() {
        return "RecordVoiceFragmentArgs(updateSoundFiles=" + updateSoundFiles + ")";
    }
}
