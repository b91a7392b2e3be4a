package com.bumptech.glide;

/**
 * The settings of the audio being created (set by CreateAudioTask and MainFragment before the
 * creating-audio screen, read by RenderAudioTask and WorkerDataSaver): title, mime type, bitrate
 * and destination path.
 */
public final class c_2 {
    public static String e_3 = "";
    public static String f = "";
    public static int g;
    public static String h = "";

    private c_2() {
    }
}
