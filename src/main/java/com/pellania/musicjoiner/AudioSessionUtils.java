/*
 * Static helpers that move an audio-joining session between its saved Bundle form, in-memory
 * SoundFile lists and the native engine reached through JNI.companion. restoreSoundFiles rebuilds
 * the master list from "soundFile" entries, and restoreSortedSoundFiles then picks the voice and
 * music orders out of that list by position, so it needs the list filled first. setAudioSources
 * numbers each SoundFile's audioIndex by its list position, and setReelSources sends those same
 * indexes per reel, so sources go before reels. Volume and reel-offset helpers read or write
 * static state on MainActivity (track1Volume, track2Volume, tmpLocation).
 */
package com.pellania.musicjoiner;

import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.media.MediaItem;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.timeline.FilterTimeline;
import app.timeline.SoundFile;

public final class AudioSessionUtils {
    /**
     * Collects each SoundFile's audioIndex in list order, boxing into a temporary list and then
     * unboxing into an int array; an empty list gives an empty array, and any element that is not
     * a SoundFile throws ClassCastException from the unchecked cast.
     */
    public static int[] toIndexArray(final ArrayList soundFiles) {
        final ArrayList list = new ArrayList();
        for (final SoundFile soundFile : (ArrayList<SoundFile>) soundFiles) {
            list.add(soundFile.audioIndex);
        }
        final int[] array = new int[list.size()];
        for (int n = 0, size = list.size(); n < size; ++n) {
            final Object value = list.get(n);
            Intrinsics.checkNotNullExpressionValue(value, "get(...)");
            array[n] = (int)value;
        }
        return array;
    }

    // Volumes above 100% grow quadratically.
    public static float getTrackVolume(final int n) {
        // n 0 picks track1Volume and any other value picks track2Volume; the percentage becomes a
        // gain, so 80 gives 0.8, while 150 gives 1.5 and then 1.5 squared, 2.25.
        final double trackVolume = ((n == 0) ? MainActivity.track1Volume : MainActivity.track2Volume) / 100.0f;
        return (float)((trackVolume > 1.0) ? Math.pow(trackVolume, 2.0) : trackVolume);
    }

    /**
     * Returns null for a null path or a path that does not exist on disk. When title is null, the
     * name is taken from the path and cut before its dot.
     */
    public static MediaItem createAudioSource(final String s, final String title) {
        if (s == null) {
            return null;
        }
        if (new File(s).exists()) {
            String substring = title;
            if (title == null) {
                // With no slash, lastIndexOf returns -1 and the +1 makes the whole path the file
                // name; for "/music/song.mp3" the name is "song.mp3" and the cut below gives
                // "song", while a name with no dot is kept whole.
                final String fileName = s.substring(s.lastIndexOf("/") + 1);
                Intrinsics.checkNotNullExpressionValue(fileName, "substring(...)");
                final int dot = fileName.lastIndexOf(".");
                substring = fileName.substring(0, dot == -1 ? fileName.length() : dot);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            }
            // The extension is everything after the last dot of the full path, e.g. "mp3" for
            // "/music/song.mp3".
            final String extension = s.substring(s.lastIndexOf(".") + 1);
            Intrinsics.checkNotNullExpressionValue(extension, "substring(...)");
            return new MediaItem(substring, extension, s, -1L, true);
        }
        return null;
    }

    /**
     * Appends to the given list without clearing it, reading "nSoundFiles" entries; a missing or
     * empty entry is skipped, an entry with fewer than five fields throws
     * ArrayIndexOutOfBoundsException, and a non-numeric id or step size throws
     * NumberFormatException.
     */
    public static void restoreSoundFiles(final Bundle bundle, final ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "soundFiles");
        for (int total = bundle.getInt("nSoundFiles", 0), i = 0; i < total; ++i) {
            final String entry = bundle.getString("soundFile" + i, "");
            Intrinsics.checkNotNullExpressionValue(entry, "getString(...)");
            if (entry.length() > 0) {
                final SoundFile soundFile = new SoundFile();
                // Kotlin split with limit 0 keeps every part, so "12@#%false@#%/a.mp3@#%a@#%4"
                // yields five fields: id 12, external false, path, title and step size 4, with no
                // samples.
                final String[] fields = (String[]) ((Collection) StringsKt.split(entry, new String[] { "@#%" }, false, 0)).toArray(new String[0]);
                soundFile.mediaId = Long.parseLong(fields[0]);
                soundFile.external = Boolean.parseBoolean(fields[1]);
                soundFile.path = fields[2];
                soundFile.title = fields[3];
                soundFile.stepSize = Integer.parseInt(fields[4]);
                if (fields.length >= 6) {
                    // The optional sixth field holds ";"-separated ints, so "10;20;30" gives
                    // samples {10, 20, 30}; any part that is not an int makes Integer.valueOf
                    // throw.
                    final String[] splitValues = (String[]) ((Collection) StringsKt.split(fields[5], new String[] { ";" }, false, 0)).toArray(new String[0]);
                    soundFile.samples = new int[splitValues.length];
                    for (int j = 0; j < splitValues.length; ++j) {
                        final int[] splits = soundFile.samples;
                        Intrinsics.checkNotNull(splits);
                        final Integer value = Integer.valueOf(splitValues[j]);
                        Intrinsics.checkNotNullExpressionValue(value, "valueOf(...)");
                        splits[j] = value;
                    }
                }
                // Enabled state and volume are not read from the entry: every restored file starts
                // enabled at 100.
                soundFile.enabled = true;
                soundFile.volume = 100;
                list.add(soundFile);
            }
        }
    }

    /**
     * n 0 reads the voice order and any other value reads the music order. Saved ids are positions
     * in list, so the result shares the same SoundFile instances. An id of -1 is skipped, and an
     * out-of-range id throws.
     */
    public static ArrayList<SoundFile> restoreSortedSoundFiles(final int n, final Bundle bundle, final ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "soundFiles");
        final ArrayList list2 = new ArrayList();
        int total;
        String s;
        if (n == 0) {
            total = bundle.getInt("nVoiceSFSorted", 0);
            s = "voiceSFId";
        }
        else {
            total = bundle.getInt("nMusicSFSorted", 0);
            s = "musicSFId";
        }
        for (int i = 0; i < total; ++i) {
            // A key that is absent reads as -1 and is skipped, so with a count of 2, voice id 0
            // set to 3 and voice id 1 missing, the result is just list.get(3).
            final int position = bundle.getInt(s + i, -1);
            if (position != -1) {
                list2.add(list.get(position));
            }
        }
        return list2;
    }

    /**
     * Pushes trim pairs (half the array length) and filters (eight floats each) to the native
     * reel, then stores the summed trim length and shortens the track by it before updateMaxWidth.
     */
    public static void applyTrimsAndFilters(final FilterTimeline filterTimeline) {
        Intrinsics.checkNotNullParameter(filterTimeline, "from");
        final int[] gapRanges = filterTimeline.getTrimRanges();
        JNI.companion.updateTrimsArray(gapRanges, gapRanges.length / 2, filterTimeline.reel);
        final float[] filters = filterTimeline.toFloatArray();
        JNI.companion.updateFiltersArray(filters, filters.length / 8, filterTimeline.reel);
        int total = 0;
        // Trim ranges are flat start/end pairs, so {100, 300, 500, 600} sums to 200 + 100 = 300
        // and the track length becomes originalLength - 300; an odd-length array throws at the i +
        // 1 read.
        for (int i = 0; i < gapRanges.length; i += 2) {
            total += gapRanges[i + 1] - gapRanges[i];
        }
        filterTimeline.trimmedTotal = total;
        final SoundFile track = filterTimeline.track;
        if (track != null) {
            track.length = track.originalLength - total;
        }
        filterTimeline.updateMaxWidth();
    }

    /**
     * Stores the two offsets in the shared MainActivity.tmpLocation, which WorkerDataSaver writes
     * out as "reelOffsets".
     */
    public static void setReelOffsets(final int n, final int n2) {
        MainActivity.tmpLocation[0] = n;
        MainActivity.tmpLocation[1] = n2;
    }

    // Returns how many sources the native side failed to load.
    public static int setAudioSources(final List list) {
        Intrinsics.checkNotNullParameter(list, "soundFiles");
        final ArrayList list2 = new ArrayList();
        final int size = list.size();
        // An empty list clears the native sources by passing null and reports zero failures.
        if (size <= 0) {
            JNI.companion.setAudioSources(null);
            return 0;
        }
        for (int i = 0, size2 = list.size(); i < size2; ++i) {
            final SoundFile soundFile = (SoundFile)list.get(i);
            // Each audioIndex is reassigned to its position here, which is what toIndexArray later
            // sends to setReelSources.
            soundFile.audioIndex = i;
            final String path = soundFile.path;
            // A SoundFile with a null path throws NullPointerException before any path reaches the
            // native side.
            Intrinsics.checkNotNull(path);
            list2.add(path);
        }
        final int length = JNI.companion.setAudioSources((String[]) list2.toArray(new String[0]));
        // The difference between paths sent and the native result, e.g. 5 sent with 3 returned
        // gives 2.
        return size - length;
    }

    public static void setReelSources(final ArrayList list, final ArrayList list2) {
        Intrinsics.checkNotNullParameter(list, "voiceSortedSF");
        Intrinsics.checkNotNullParameter(list2, "musicSortedSF");
        final int[] indexArray = toIndexArray(list);
        // Reel 0 takes the voice order and reel 1 the music order.
        JNI.companion.setReelSources(0, indexArray);
        JNI.companion.setReelSources(1, toIndexArray(list2));
    }

    /**
     * Packs both track gains into one array and tells the native side it holds 2 values.
     */
    public static void applyGlobalVolume() {
        final float trackVolume = getTrackVolume(0);
        final float trackVolume2 = getTrackVolume(1);
        JNI.companion.updateGlobalVolume(new float[] { trackVolume, trackVolume2 }, 2);
    }
}
