/*
 * Selects, for ClearGainsJob, the names in a folder that match no sound file currently held by the
 * main activity.
 */
package app.actions;

import app.timeline.SoundFile;

import com.pellania.fragments.SoundFilesFragment;

import java.io.File;
import java.io.FilenameFilter;

import kotlin.jvm.internal.Intrinsics;

public final class GainFileFilter implements FilenameFilter {
    public final SoundFilesFragment fragment;

    // Accepts only names that belong to no loaded sound file
    @Override
    public final boolean accept(File dir, final String filename) {

        // Linear scan over the list on every call; areEqual is null-safe.
        for (final SoundFile file : fragment.getMainActivity().soundFiles) {
            if (Intrinsics.areEqual(filename, file.getFileName())) {
                return false;
            }
        }
        return true;
    }


    public GainFileFilter(SoundFilesFragment fragment) {
        this.fragment = fragment;
    }
}
