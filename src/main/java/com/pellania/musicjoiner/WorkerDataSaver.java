package com.pellania.musicjoiner;

import android.os.Bundle;

import app.audio.MediaUtils;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.c_2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import java.io.File;
import java.util.ArrayList;

import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

import n0.a_2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.timeline.SoundFile;

import kotlin.Unit;

/**
 * Coroutine body that saves the session state. create and invoke only wrap invokeSuspend around
 * the same activity.
 */
public final class WorkerDataSaver extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final MainActivity activity;
    
    /**
     * The cast is erased, so any Throwable, checked or not, is rethrown unchanged without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
    
    @Override
    public final Continuation create(final Object o, final Continuation continuation2) {
        return new WorkerDataSaver(activity, continuation2);
    }
    
    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        ((WorkerDataSaver)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
    
    // Serializes the current session into a bundle and writes it to worker_data.txt.
    @Override
    public final Object invokeSuspend(final Object o) {
        try {
            // Rethrows if the coroutine was resumed with a failure.
            ResultKt.throwOnFailure(o);
            final Bundle bundle = new Bundle();
            bundle.putInt("bitrate", c_2.g);
            bundle.putString("title", c_2.e_3);
            bundle.putString("mime", c_2.f);
            bundle.putString("dstAudioPath", c_2.h);
            bundle.putInt("track1Volume", MainActivity.track1Volume);
            bundle.putInt("track2Volume", MainActivity.track2Volume);
            final ArrayList<SoundFile> soundFiles = activity.soundFiles;
            bundle.putInt("nSoundFiles", soundFiles.size());
            bundle.putInt("nVoiceSFSorted", activity.getVoiceTrack().tracks.size());
            bundle.putInt("nMusicSFSorted", activity.getMusicTrack().tracks.size());
            int i = 0;
            for (final SoundFile soundFile : soundFiles) {
                final int n = i + 1;
                // Guards against int wraparound of the index.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                // These keys must match the ones restoreSoundFiles reads.
                bundle.putString(a_2.e(i, "soundFile"), soundFile.serialize());
                i = n;
            }
            int n2 = 0;
            for (final SoundFile soundFile2 : soundFiles) {
                final int n3 = n2 + 1;
                // Must run before the two loops below, which save each track entry's index. These
                // indexes are positions in soundFiles that restoreSortedSoundFiles passes to
                // list.get.
                soundFile2.index = n2;
                n2 = n3;
            }
            int n4 = 0;
            for (final SoundFile soundFile3 : activity.getVoiceTrack().tracks) {
                final int n5 = n4 + 1;
                if (n4 < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                bundle.putInt(a_2.e(n4, "voiceSFId"), soundFile3.index);
                n4 = n5;
            }
            int n6 = 0;
            for (final SoundFile soundFile4 : activity.getMusicTrack().tracks) {
                final int n7 = n6 + 1;
                if (n6 < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                bundle.putInt(a_2.e(n6, "musicSFId"), soundFile4.index);
                n6 = n7;
            }
            // Values are joined with ";", so {12, 40} becomes "12;40".
            final int[] object = MainActivity.tmpLocation;
            Intrinsics.checkNotNullParameter(object, "<this>");
            final StringBuilder sb = new StringBuilder();
            ((Appendable)sb).append((CharSequence)"");
            int n8 = 0;
            for (final int k : object) {
                if (++n8 > 1) {
                    ((Appendable)sb).append((CharSequence)";");
                }
                ((Appendable)sb).append((CharSequence)String.valueOf(k));
            }
            ((Appendable)sb).append((CharSequence)"");
            final String string = sb.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            bundle.putString("reelOffsets", string);
            // Joined with "#" with the trailing separator dropped: {1.0, 0.5} becomes "1.0#0.5",
            // and an empty array saves an empty string.
            final float[] normFactors = JNI.companion.getNormFactors();
            Intrinsics.checkNotNullParameter(normFactors, "array");
            final StringBuilder sb2 = new StringBuilder();
            for (final float n9 : normFactors) {
                sb2.append(n9);
                sb2.append("#");
            }
            if (sb2.length() > 0) {
                sb2.deleteCharAt(sb2.length() - 1);
            }
            final String string2 = sb2.toString();
            Intrinsics.checkNotNullExpressionValue(string2, "toString(...)");
            bundle.putString("normFactors", string2);
            bundle.putString("voiceST", activity.getVoiceTrack().serializeFilters());
            bundle.putString("musicST", activity.getMusicTrack().serializeFilters());
            final File file = new File(activity.getFilesDir(), "worker_data.txt");
            MediaUtils.writeBundleToFile(bundle, file);
            return Unit.INSTANCE;
        }
        catch (final Throwable t) {
            // Every failure propagates to the caller unwrapped.
            throw sneakyThrow(t);
        }
    }
    
    public WorkerDataSaver(final MainActivity activity, final Continuation continuation2) {
        super(2, continuation2);
        this.activity = activity;
    }
}
