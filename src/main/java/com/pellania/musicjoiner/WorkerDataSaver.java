/*
 * Coroutine body that snapshots the current session from MainActivity, NewAudioSettings and the
 * native engine into a Bundle and writes it to worker_data.txt in the app's files directory. It
 * writes counts and keyed entries matching what the AudioSessionUtils restore methods read: sound
 * files, voice and music orders, plus settings, reel offsets, normalization factors and serialized
 * filters. The voice and music orders are stored as positions in activity.soundFiles, found by
 * renumbering each SoundFile's index just before they are written. create makes a fresh instance
 * bound to the same activity, and invoke runs it once.
 */
package com.pellania.musicjoiner;

import android.os.Bundle;

import app.audio.MediaUtils;

import kotlin.collections.CollectionsKt;


import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import java.io.File;
import java.util.ArrayList;

import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

import strings.StringBuilderUtil;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.timeline.SoundFile;

import kotlin.Unit;

public final class WorkerDataSaver extends SuspendLambda implements Function2<Object, Object, Object>
{
    /**
     * Read on every run for its sound files, voice and music tracks and files directory.
     */
    public final MainActivity activity;
    
    /**
     * Rethrows any Throwable, checked ones included, without declaring it; the cast to the erased
     * T does nothing at run time, and the RuntimeException return type only lets callers write
     * "throw sneakyThrow(t)", which never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
    
    @Override
    public final Continuation create(final Object o, final Continuation completion) {
        // Only activity is carried over; the completion comes from the caller.
        return new WorkerDataSaver(activity, completion);
    }
    
    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        ((WorkerDataSaver)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
        // invokeSuspend's result is ignored and Unit returned in its place.
        return Unit.INSTANCE;
    }
    
    // Serializes the current session into a bundle and writes it to worker_data.txt.
    @Override
    public final Object invokeSuspend(final Object o) {
        try {
            // A failed incoming result is rethrown before any bundle is built.
            ResultKt.throwOnFailure(o);
            final Bundle bundle = new Bundle();
            bundle.putInt("bitrate", NewAudioSettings.bitrate);
            bundle.putString("title", NewAudioSettings.title);
            bundle.putString("mime", NewAudioSettings.mimeType);
            bundle.putString("dstAudioPath", NewAudioSettings.outputPath);
            bundle.putInt("track1Volume", MainActivity.track1Volume);
            bundle.putInt("track2Volume", MainActivity.track2Volume);
            final ArrayList<SoundFile> soundFiles = activity.soundFiles;
            // Each count is written alongside exactly as many keyed entries, which the restore
            // loops rely on to know how many keys to read.
            bundle.putInt("nSoundFiles", soundFiles.size());
            bundle.putInt("nVoiceSFSorted", activity.getVoiceTrack().tracks.size());
            bundle.putInt("nMusicSFSorted", activity.getMusicTrack().tracks.size());
            int i = 0;
            for (final SoundFile soundFile : soundFiles) {
                final int next = i + 1;
                // Reached only if the counter has wrapped past Integer.MAX_VALUE.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                // The key must match the "soundFile" plus index that restoreSoundFiles reads, and
                // serialize() must produce the "@#%"-joined fields it splits.
                bundle.putString(StringBuilderUtil.append(i, "soundFile"), soundFile.serialize());
                i = next;
            }
            int position = 0;
            for (final SoundFile soundFile : soundFiles) {
                final int nextPosition = position + 1;
                // Renumbered before the voice and music loops, so with soundFiles [A, B, C] and
                // voice order [C, A] the saved voice ids are 2 and 0, which
                // restoreSortedSoundFiles turns back with list.get.
                soundFile.index = position;
                position = nextPosition;
            }
            int voiceIndex = 0;
            for (final SoundFile soundFile : activity.getVoiceTrack().tracks) {
                final int nextVoiceIndex = voiceIndex + 1;
                if (voiceIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                bundle.putInt(StringBuilderUtil.append(voiceIndex, "voiceSFId"), soundFile.index);
                voiceIndex = nextVoiceIndex;
            }
            int musicIndex = 0;
            for (final SoundFile soundFile : activity.getMusicTrack().tracks) {
                final int nextMusicIndex = musicIndex + 1;
                if (musicIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                bundle.putInt(StringBuilderUtil.append(musicIndex, "musicSFId"), soundFile.index);
                musicIndex = nextMusicIndex;
            }
            final int[] reelOffsets = MainActivity.tmpLocation;
            Intrinsics.checkNotNullParameter(reelOffsets, "<this>");
            final StringBuilder reelOffsetsText = new StringBuilder();
            reelOffsetsText.append("");
            int count = 0;
            // Joins tmpLocation with ";", so {120, 40} becomes "120;40".
            for (final int offset : reelOffsets) {
                if (++count > 1) {
                    reelOffsetsText.append(";");
                }
                reelOffsetsText.append(String.valueOf(offset));
            }
            reelOffsetsText.append("");
            final String string = reelOffsetsText.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            bundle.putString("reelOffsets", string);
            final float[] normFactors = JNI.companion.getNormFactors();
            Intrinsics.checkNotNullParameter(normFactors, "array");
            final StringBuilder normFactorsText = new StringBuilder();
            // Each factor is followed by "#" and the last "#" is removed, so {1.0, 0.5} gives
            // "1.0#0.5" and an empty array gives an empty string.
            for (final float factor : normFactors) {
                normFactorsText.append(factor);
                normFactorsText.append("#");
            }
            if (normFactorsText.length() > 0) {
                normFactorsText.deleteCharAt(normFactorsText.length() - 1);
            }
            final String string2 = normFactorsText.toString();
            Intrinsics.checkNotNullExpressionValue(string2, "toString(...)");
            bundle.putString("normFactors", string2);
            // Voice and music filter timelines are stored under "voiceST" and "musicST".
            bundle.putString("voiceST", activity.getVoiceTrack().serializeFilters());
            bundle.putString("musicST", activity.getMusicTrack().serializeFilters());
            final File file = new File(activity.getFilesDir(), "worker_data.txt");
            MediaUtils.writeBundleToFile(bundle, file);
            return Unit.INSTANCE;
        }
        catch (final Throwable t) {
            // Any failure, including from getNormFactors or the file write, reaches the coroutine
            // caller as the same exception.
            throw sneakyThrow(t);
        }
    }
    
    public WorkerDataSaver(final MainActivity activity, final Continuation completion) {
        // Arity 2 matches the two arguments of Function2.
        super(2, completion);
        this.activity = activity;
    }
}
