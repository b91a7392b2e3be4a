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
     * Returns each file's audioIndex in list order, so the result only means something after
     * setAudioSources has numbered the files. An empty list gives an empty array.
     */
    public static int[] toIndexArray(final ArrayList arrayList) {
        final ArrayList list = new ArrayList();
        for (final SoundFile next : (ArrayList<SoundFile>) arrayList) {
            list.add(next.audioIndex);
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
        // n 0 selects track 1 and any other value selects track 2. For example, 150 gives 1.5
        // squared = 2.25, while 50 stays 0.5.
        final double trackVolume = ((n == 0) ? MainActivity.track1Volume : MainActivity.track2Volume) / 100.0f;
        return (float)((trackVolume > 1.0) ? Math.pow(trackVolume, 2.0) : trackVolume);
    }

    /**
     * Returns null for a null path or a path that does not exist on disk. When str is null, the
     * name is taken from the path and cut before its dot.
     */
    public static MediaItem createAudioSource(final String s, final String str) {
        if (s == null) {
            return null;
        }
        if (new File(s).exists()) {
            String substring = str;
            if (str == null) {
                final String substring2 = s.substring(s.lastIndexOf("/") + 1);
                Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
                final int dot = substring2.lastIndexOf(".");
                substring = substring2.substring(0, dot == -1 ? substring2.length() : dot);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            }
            // If indexOf yields -1, -1 + 1 = 0 and the extension becomes the whole path.
            final String substring3 = s.substring(s.lastIndexOf(".") + 1);
            Intrinsics.checkNotNullExpressionValue(substring3, "substring(...)");
            return new MediaItem(substring, substring3, s, -1L, true);
        }
        return null;
    }

    /**
     * Fields are split on "@#%": mediaId, external, path, artist, position, then optional
     * ";"-separated splits. Fewer than five fields or a non-numeric value throws. Empty entries
     * are skipped, which shifts the positions of later entries in list.
     */
    public static void restoreSoundFiles(final Bundle bundle, final ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "soundFiles");
        for (int int1 = bundle.getInt("nSoundFiles", 0), i = 0; i < int1; ++i) {
            final String string = bundle.getString("soundFile" + i, "");
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            if (string.length() > 0) {
                final SoundFile soundFile = new SoundFile();
                final String[] objects = (String[]) ((Collection) StringsKt.split(string, new String[] { "@#%" }, false, 0)).toArray(new String[0]);
                soundFile.mediaId = Long.parseLong(objects[0]);
                soundFile.external = Boolean.parseBoolean(objects[1]);
                soundFile.path = objects[2];
                soundFile.title = objects[3];
                soundFile.stepSize = Integer.parseInt(objects[4]);
                if (objects.length >= 6) {
                    final String[] objects2 = (String[]) ((Collection) StringsKt.split(objects[5], new String[] { ";" }, false, 0)).toArray(new String[0]);
                    soundFile.samples = new int[objects2.length];
                    for (int j = 0; j < objects2.length; ++j) {
                        final int[] splits = soundFile.samples;
                        Intrinsics.checkNotNull(splits);
                        final Integer value = Integer.valueOf(objects2[j]);
                        Intrinsics.checkNotNullExpressionValue(value, "valueOf(...)");
                        splits[j] = value;
                    }
                }
                // Saved enabled state and volume are not read back, so every restored file starts
                // enabled at 100.
                soundFile.enabled = true;
                soundFile.volume = 100;
                list.add(soundFile);
            }
        }
    }

    /**
     * n 0 reads the voice order and any other value reads the music order. Saved ids are positions
     * in list, so the result shares the same SoundFile objects. An id of -1 is skipped, and an
     * out-of-range id throws.
     */
    public static ArrayList restoreSortedSoundFiles(final int n, final Bundle bundle, final ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "soundFiles");
        final ArrayList list2 = new ArrayList();
        int int1;
        String s;
        if (n == 0) {
            int1 = bundle.getInt("nVoiceSFSorted", 0);
            s = "voiceSFId";
        }
        else {
            int1 = bundle.getInt("nMusicSFSorted", 0);
            s = "musicSFId";
        }
        for (int i = 0; i < int1; ++i) {
            final int int2 = bundle.getInt(s + i, -1);
            if (int2 != -1) {
                list2.add(list.get(int2));
            }
        }
        return list2;
    }

    public static void applyTrimsAndFilters(final FilterTimeline filterTimeline) {
        Intrinsics.checkNotNullParameter(filterTimeline, "from");
        final int[] gapRanges = filterTimeline.getGapRanges();
        final JNI.Companion companion = JNI.companion;
        // gapRanges holds start/end pairs, hence length / 2. Each filter takes 8 floats.
        companion.updateTrimsArray(gapRanges, gapRanges.length / 2, filterTimeline.fitMode);
        final float[] floatArray = filterTimeline.toFloatArray();
        companion.updateFiltersArray(floatArray, floatArray.length / 8, filterTimeline.fitMode);
        int int1 = 0;
        // Sums the gap lengths, so [100, 300, 500, 550] gives 200 + 50 = 250. An odd-length array
        // throws on its last pair.
        for (int i = 0; i < gapRanges.length; i += 2) {
            int1 += gapRanges[i + 1] - gapRanges[i];
        }
        filterTimeline.silenceTotal = int1;
        final SoundFile track = filterTimeline.track;
        if (track != null) {
            // silence is duration minus the total gap length.
            track.length = track.originalLength - int1;
        }
        filterTimeline.updateMaxWidth();
    }

    /**
     * WorkerDataSaver saves these two values under reelOffsets.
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
        // An empty list clears the native sources with null and reports no failures.
        if (size <= 0) {
            JNI.companion.setAudioSources(null);
            return 0;
        }
        for (int i = 0, size2 = list.size(); i < size2; ++i) {
            final SoundFile soundFile = (SoundFile)list.get(i);
            // audioIndex is the position sent to the native side, and toIndexArray and
            // setReelSources rely on it.
            soundFile.audioIndex = i;
            final String path = soundFile.path;
            Intrinsics.checkNotNull(path);
            list2.add(path);
        }
        final int length = JNI.companion.setAudioSources((String[]) list2.toArray(new String[0]));
        // For example, 5 files with 4 loaded returns 1.
        return size - length;
    }

    public static void setReelSources(final ArrayList list, final ArrayList list2) {
        Intrinsics.checkNotNullParameter(list, "voiceSortedSF");
        Intrinsics.checkNotNullParameter(list2, "musicSortedSF");
        final int[] indexArray = toIndexArray(list);
        final JNI.Companion companion = JNI.companion;
        // Reel 0 is voice and reel 1 is music.
        companion.setReelSources(0, indexArray);
        companion.setReelSources(1, toIndexArray(list2));
    }

    public static void applyGlobalVolume() {
        final float trackVolume = getTrackVolume(0);
        final float trackVolume2 = getTrackVolume(1);
        // Two volumes, one per track, in track order.
        JNI.companion.updateGlobalVolume(new float[] { trackVolume, trackVolume2 }, 2);
    }
}
