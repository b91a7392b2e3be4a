package app.util;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file behind a content URI where the system still tells it (the "_data" column), so a
 * readable file can be used in place without copying it.
 */
public final class UriPaths {
    private UriPaths() {
    }

    /** The real path of uri, or null when none can be found. */
    public static String getRealPath(Application application, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Uri queryUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        try {
            // A media document ("audio:12") stands for a row of the MediaStore audio table.
            if (DocumentsContract.isDocumentUri(application, uri)
                    && "com.android.providers.media.documents".equals(uri.getAuthority())) {
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                if (parts.length == 2 && "audio".equals(parts[0])) {
                    queryUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(parts[1]));
                }
            }
        } catch (Exception e) {
            return null;
        }
        String[] projection = {"_data"};
        try (Cursor cursor = application.getContentResolver().query(queryUri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
