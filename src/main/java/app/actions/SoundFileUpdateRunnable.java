/*
 * Runnable with two jobs, chosen by which constructor builds it. The SoundFile constructor sets
 * mode 0, which stores a progress value on that file and refreshes every list row whose audioIndex
 * matches. The JNI constructor sets mode 1, which passes a byte buffer and two ints to
 * JNI.handleFrameGains. primary, secondary and the two ints change meaning with the mode, so the
 * casts in run depend on which constructor built the object.
 */
package app.actions;

import androidx.recyclerview.widget.RecyclerView;

import app.timeline.SoundFile;

import com.pellania.fragments.SoundFilesFragment;
import com.pellania.musicjoiner.JNI;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SoundFileUpdateRunnable implements Runnable {
    public final int mode;
    public final Object primary;
    public final Object secondary;
    /**
     * In mode 0 this is the progress value, and secondValue is the audio index to match. In mode 1
     * both go unchanged to handleFrameGains.
     */
    public final int firstValue;
    public final int secondValue;

    public SoundFileUpdateRunnable(JNI jni, ByteBuffer byteBuffer, int firstValue, int secondValue) {
        this.mode = 1;
        this.primary = jni;
        this.secondary = byteBuffer;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {
        int fullRebind;
        switch (mode) {
            case 0:
                SoundFile soundFile = (SoundFile) primary;
                Intrinsics.checkNotNullParameter(soundFile, "$soundFile");
                SoundFilesFragment soundFilesFragment = (SoundFilesFragment) this.secondary;
                Intrinsics.checkNotNullParameter(soundFilesFragment, "this$0");
                soundFile.progress = firstValue;
                // Progress 100 forces a full rebind of matching rows. Any other value, for example
                // 40, sends lock as a payload so the adapter can do a partial update.
                if (firstValue == 100) {
                    fullRebind = 1;
                } else {
                    fullRebind = 0;
                }
                ArrayList sortedFiles = soundFilesFragment.soundFilesSorted;
                if (sortedFiles != null) {
                    // The size is read once, so the loop assumes the list does not shrink while it
                    // runs.
                    int size = sortedFiles.size();
                    for (int position = 0; position < size; position++) {
                        ArrayList files = soundFilesFragment.soundFilesSorted;
                        if (files != null) {
                            Object item = files.get(position);
                            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
                            // Every row with a matching audioIndex is refreshed, not only the
                            // first, because the loop does not stop on a match.
                            if (((SoundFile) item).audioIndex == secondValue) {
                                if (fullRebind != 0) {
                                    RecyclerView.Adapter adapter = soundFilesFragment.adapter;
                                    if (adapter != null) {
                                        // notifyItemChanged without a payload makes RecyclerView
                                        // rebind the whole row.
                                        adapter.notifyItemChanged(position);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                        throw null;
                                    }
                                } else {
                                    RecyclerView.Adapter adapter = soundFilesFragment.adapter;
                                    if (adapter != null) {
                                        // With lock as the payload, the adapter's bind receives it
                                        // in the payloads list and can update the row in part.
                                        adapter.notifyItemChanged(position, soundFilesFragment.lock);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                        throw null;
                                    }
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
                            throw null;
                        }
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
                throw null;
            default:
                JNI.handleFrameGains((JNI) primary, (ByteBuffer) this.secondary, firstValue, secondValue);
                return;
        }
    }

    public SoundFileUpdateRunnable(SoundFile soundFile, int firstValue, SoundFilesFragment soundFilesFragment, int secondValue) {
        this.mode = 0;
        this.primary = soundFile;
        this.firstValue = firstValue;
        this.secondary = soundFilesFragment;
        this.secondValue = secondValue;
    }
}
