/*
 * Navigation arguments for the voice recording screen. They hold one required boolean, which
 * fromBundle reads and which equals, hashCode and toString expose.
 */
package app.actions;

import android.os.Bundle;

import androidx.navigation.NavArgs;
import kotlin.jvm.internal.Intrinsics;

public final class RecordVoiceFragmentArgs implements NavArgs {
    public final boolean updateSoundFiles;

    public RecordVoiceFragmentArgs(boolean updateSoundFiles) {
        this.updateSoundFiles = updateSoundFiles;
    }

    public static final RecordVoiceFragmentArgs fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // Sets the bundle's class loader to this class's loader before anything is read from it.
        bundle.setClassLoader(RecordVoiceFragmentArgs.class.getClassLoader());
        // The key has no default value, so a bundle without updateSoundFiles is rejected with
        // IllegalArgumentException instead of being read as false.
        if (!bundle.containsKey("updateSoundFiles")) {
            throw new IllegalArgumentException("Required argument \"updateSoundFiles\" is missing and does not have an android:defaultValue");
        }
        boolean value = bundle.getBoolean("updateSoundFiles");
        return new RecordVoiceFragmentArgs(value);
    }

    @Override public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof RecordVoiceFragmentArgs)) return false;
        RecordVoiceFragmentArgs other = (RecordVoiceFragmentArgs) object;

        return updateSoundFiles == other.updateSoundFiles;
    }

    @Override public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so equal args
        // hash equally.
        return (updateSoundFiles ? 1231 : 1237);
    }

    @Override public final String toString() {
        return "RecordVoiceFragmentArgs(updateSoundFiles=" + updateSoundFiles + ")";
    }
}
