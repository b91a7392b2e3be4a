package com.pellania.musicjoiner;

/**
 * The settings of the audio being created (set by CreateAudioTask and MainFragment before the
 * creating-audio screen, read by RenderAudioTask and WorkerDataSaver): title, mime type, bitrate
 * and destination path.
 */
public final class NewAudioSettings {
    public static String title = "";
    public static String mimeType = "";
    public static int bitrate;
    public static String outputPath = "";

    private NewAudioSettings() {
    }
}
