package app.media;

/**
 * One audio row of the device's MediaStore in the Choose-song list (SongQueryViewModel.readSongs).
 * id is the MediaStore _id (-1 when there is none, then path identifies the song); external tells
 * the volume the row came from. artist and album are shown in the row's subtitle and duration
 * views; isRingtone, isAlarm and isNotification hold the row's is_ringtone, is_alarm and
 * is_notification flags (they pick the row's icon).
 */
public final class SongEntry {
    public final String path;
    public final String title;
    public final long id;
    public final String artist;
    public final String album;
    public final boolean isRingtone;
    public final boolean isAlarm;
    public final boolean isNotification;
    public final boolean external;
    /** Checked in the list (multi-select). */
    public boolean selected;

    public SongEntry(String path, String title, long id, String artist, String album, boolean isRingtone,
            boolean isAlarm, boolean isNotification, boolean external) {
        this.path = path;
        this.title = title;
        this.id = id;
        this.artist = artist;
        this.album = album;
        this.isRingtone = isRingtone;
        this.isAlarm = isAlarm;
        this.isNotification = isNotification;
        this.external = external;
    }
}
