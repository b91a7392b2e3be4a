package host;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's MediaStore (the "media" authority), which Robolectric does not have.
 * Audio rows live in a SQLite table with the columns the app names; each row's file lives under
 * the external storage directory at RELATIVE_PATH + DISPLAY_NAME. It answers the app's queries,
 * inserts, updates (a new display name renames the file), deletes (the file goes too), file
 * opens, and MediaStore.createDeleteRequest/createWriteRequest, whose confirmation the host
 * gives with {@link #confirmRequest}. Each change notifies the app's content observers. The
 * duration of a WAV file is read from its header, as the media scanner would.
 */
public final class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "audio";
    private static MediaStoreProvider current;
    private SQLiteDatabase db;
    private final List<Uri> requested = new ArrayList<>();
    private String requestMethod;

    @Override
    public boolean onCreate() {
        current = this;
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume_name TEXT,"
                + " _display_name TEXT, title TEXT, artist TEXT, album TEXT, duration INTEGER, _data TEXT,"
                + " relative_path TEXT, is_pending INTEGER DEFAULT 0, mime_type TEXT, date_added INTEGER,"
                + " _size INTEGER, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0,"
                + " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, owner_package_name TEXT)");
        return true;
    }

    /** The provider the host registered last. */
    public static MediaStoreProvider get() {
        return current;
    }

    private static String volume(Uri uri) {
        return uri.getPathSegments().isEmpty() ? MediaStore.VOLUME_EXTERNAL : uri.getPathSegments().get(0);
    }

    private static boolean isItem(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 && segments.get(3).matches("\\d+");
    }

    private static String where(Uri uri, String selection) {
        String where = "volume_name = ?";
        if (isItem(uri)) {
            where += " AND _id = ?";
        }
        return selection == null || selection.isEmpty() ? where : where + " AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] args) {
        List<String> all = new ArrayList<>();
        all.add(volumeKey(volume(uri)));
        if (isItem(uri)) {
            all.add(uri.getLastPathSegment());
        }
        if (args != null) {
            for (String a : args) {
                all.add(a);
            }
        }
        return all.toArray(new String[0]);
    }

    private static String volumeKey(String volume) {
        return volume.startsWith(MediaStore.VOLUME_EXTERNAL) ? MediaStore.VOLUME_EXTERNAL : volume;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scanDurations();
        return db.query(TABLE, projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        v.put("volume_name", volumeKey(volume(uri)));
        String name = v.getAsString("_display_name");
        if (!v.containsKey("_data") && name != null) {
            String relative = v.containsKey("relative_path") ? v.getAsString("relative_path") : Environment.DIRECTORY_MUSIC + "/";
            File file = new File(new File(Environment.getExternalStorageDirectory(), relative), name);
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
            v.put("_data", file.getAbsolutePath());
            v.put("relative_path", relative);
        }
        if (!v.containsKey("_display_name") && v.containsKey("_data")) {
            v.put("_display_name", new File(v.getAsString("_data")).getName());
        }
        if (!v.containsKey("title") && v.getAsString("_display_name") != null) {
            String display = v.getAsString("_display_name");
            int dot = display.lastIndexOf('.');
            v.put("title", dot > 0 ? display.substring(0, dot) : display);
        }
        if (!v.containsKey("artist")) {
            // What the media scanner stores for a file without tags.
            v.put("artist", MediaStore.UNKNOWN_STRING);
        }
        if (!v.containsKey("date_added")) {
            v.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = db.insert(TABLE, null, v);
        if (id < 0) {
            return null;
        }
        Uri item = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri(volume(uri)), id);
        notifyChange(item);
        return item;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String newName = values.getAsString("_display_name");
        if (newName != null) {
            try (Cursor c = db.query(TABLE, new String[] {"_id", "_data"}, where(uri, selection), whereArgs(uri, selectionArgs), null, null, null)) {
                while (c.moveToNext()) {
                    File old = new File(c.getString(1));
                    File renamed = new File(old.getParentFile(), newName);
                    if (old.renameTo(renamed)) {
                        ContentValues data = new ContentValues();
                        data.put("_data", renamed.getAbsolutePath());
                        db.update(TABLE, data, "_id = ?", new String[] {c.getString(0)});
                    }
                }
            }
        }
        return notifyChange(uri, db.update(TABLE, values, where(uri, selection), whereArgs(uri, selectionArgs)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor c = db.query(TABLE, new String[] {"_data"}, where(uri, selection), whereArgs(uri, selectionArgs), null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(0) != null) {
                    new File(c.getString(0)).delete();
                }
            }
        }
        return notifyChange(uri, db.delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs)));
    }

    /** Tells the app's content observers of a change, as MediaStore does. */
    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    private int notifyChange(Uri uri, int rows) {
        if (rows > 0) {
            notifyChange(uri);
        }
        return rows;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = db.query(TABLE, new String[] {"_data"}, where(uri, null), whereArgs(uri, null), null, null, null)) {
            if (!c.moveToFirst() || c.getString(0) == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** MediaStore.createDeleteRequest / createWriteRequest: a PendingIntent that asks the user. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        requested.clear();
        requestMethod = method;
        ClipData clip = extras == null ? null : extras.getParcelable("clip_data");
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                requested.add(clip.getItemAt(i).getUri());
            }
        }
        Intent ask = new Intent("host.media.CONFIRM").setPackage(getContext().getPackageName());
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, ask, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** The user's yes to the last request: a delete request deletes its rows. Returns their uris. */
    public List<Uri> confirmRequest() {
        List<Uri> uris = new ArrayList<>(requested);
        if (requestMethod != null && requestMethod.contains("delete")) {
            for (Uri uri : uris) {
                delete(uri, null, null);
            }
        }
        requested.clear();
        return uris;
    }

    /** Fills in the duration (ms) and size of rows whose WAV file has been written. */
    private void scanDurations() {
        try (Cursor c = db.query(TABLE, new String[] {"_id", "_data"}, "duration IS NULL AND _data IS NOT NULL", null, null, null, null)) {
            while (c.moveToNext()) {
                File file = new File(c.getString(1));
                long duration = wavDurationMs(file);
                if (duration >= 0) {
                    ContentValues v = new ContentValues();
                    v.put("duration", duration);
                    v.put("_size", file.length());
                    db.update(TABLE, v, "_id = ?", new String[] {c.getString(0)});
                }
            }
        }
    }

    private static long wavDurationMs(File file) {
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            byte[] h = new byte[44];
            if (f.length() < 44 || f.read(h) != 44 || h[0] != 'R' || h[8] != 'W') {
                return -1;
            }
            long byteRate = (h[28] & 0xff) | (h[29] & 0xff) << 8 | (h[30] & 0xff) << 16 | (long) (h[31] & 0xff) << 24;
            return byteRate == 0 ? -1 : (f.length() - 44) * 1000 / byteRate;
        } catch (IOException e) {
            return -1;
        }
    }
}
