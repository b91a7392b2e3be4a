package app.media;

/**
 * One audio row of the device's MediaStore in the Choose-song list (SongQueryViewModel.readSongs).
 * id is the MediaStore _id (-1 when there is none, then path identifies the song); external tells
 * the volume the row came from. subtitle and duration hold the row's artist and album (the list
 * shows them in its subtitle and duration views); playing, locked and recording hold its
 * is_ringtone, is_alarm and is_notification flags (they pick the row's icon).
 */
public final class SongEntry {
    public final String path;
    public final String title;
    public final long id;
    public final String subtitle;
    public final String duration;
    public final boolean playing;
    public final boolean locked;
    public final boolean recording;
    public final boolean external;
    /** Checked in the list (multi-select). */
    public boolean selected;

    public SongEntry(String path, String title, long id, String subtitle, String duration, boolean playing,
            boolean locked, boolean recording, boolean external) {
        this.path = path;
        this.title = title;
        this.id = id;
        this.subtitle = subtitle;
        this.duration = duration;
        this.playing = playing;
        this.locked = locked;
        this.recording = recording;
        this.external = external;
    }
}
