package app.actions;

import androidx.recyclerview.widget.RecyclerView;

import app.timeline.SoundFile;

import com.pellania.fragments.SoundFilesFragment;
import com.pellania.musicjoiner.JNI;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable with two uses, chosen by the constructor. Mode 0 updates a sound file's progress in the
 * list. Mode 1 passes frame gains to JNI.handleFrameGains.
 */
public final class SoundFileUpdateRunnable implements Runnable {
    public final int mode;
    public final Object primary;
    public final Object secondary;
    public final int firstValue;
    public final int secondValue;

    public SoundFileUpdateRunnable(JNI jni, ByteBuffer byteBuffer, int i4, int i5) {
        // In this form, firstValue and secondValue are forwarded to handleFrameGains in that
        // order.
        this.mode = 1;
        this.primary = jni;
        this.secondary = byteBuffer;
        this.firstValue = i4;
        this.secondValue = i5;
    }

    @Override
    public final void run() {
        int i4;
        int i5 = this.mode;
        int i6 = this.secondValue;
        int i7 = this.firstValue;
        Object obj = this.primary;
        switch (i5) {
            case 0:
                SoundFile soundFile = (SoundFile) obj;
                Intrinsics.checkNotNullParameter(soundFile, "$soundFile");
                SoundFilesFragment soundFilesFragment = (SoundFilesFragment) this.secondary;
                Intrinsics.checkNotNullParameter(soundFilesFragment, "this$0");
                soundFile.progress = i7;
                // At 100 the row is fully rebound. Below 100 it gets a partial update with the
                // lock payload.
                if (i7 == 100) {
                    i4 = 1;
                } else {
                    i4 = 0;
                }
                ArrayList arrayList = soundFilesFragment.soundFilesSorted;
                if (arrayList != null) {
                    int size = arrayList.size();
                    // The loop doesn't stop at the first match, so every row with this id is
                    // notified.
                    for (int i8 = 0; i8 < size; i8++) {
                        ArrayList arrayList2 = soundFilesFragment.soundFilesSorted;
                        if (arrayList2 != null) {
                            Object obj2 = arrayList2.get(i8);
                            Intrinsics.checkNotNullExpressionValue(obj2, "get(...)");
                            if (((SoundFile) obj2).audioIndex == i6) {
                                if (i4 != 0) {
                                    RecyclerView.Adapter adapter = soundFilesFragment.adapter;
                                    if (adapter != null) {
                                        adapter.notifyItemChanged(i8);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                        throw null;
                                    }
                                } else {
                                    RecyclerView.Adapter adapter2 = soundFilesFragment.adapter;
                                    if (adapter2 != null) {
                                        adapter2.notifyItemChanged(i8, soundFilesFragment.lock);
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
                // A list that was never set throws UninitializedPropertyAccessException instead of
                // being skipped.
                Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
                throw null;
            default:
                JNI.handleFrameGains((JNI) obj, (ByteBuffer) this.secondary, i7, i6);
                return;
        }
    }

    /**
     * In this form, firstValue is the progress (0 to 100) and secondValue is the id of the
     * SoundFile to find in the sorted list.
     */
    public SoundFileUpdateRunnable(SoundFile soundFile, int i4, SoundFilesFragment soundFilesFragment, int i5) {
        this.mode = 0;
        this.primary = soundFile;
        this.firstValue = i4;
        this.secondary = soundFilesFragment;
        this.secondValue = i5;
    }
}
