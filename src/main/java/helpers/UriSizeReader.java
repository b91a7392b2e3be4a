package helpers;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * Reads the byte size of a content Uri; ImportBackupTask uses it as the progress total while it
 * unzips a backup. Set context and uri, then call readSize().
 */
public final class UriSizeReader {
    public Context context;
    public Uri uri;

    /** The two arguments select nothing: every reader reads the same way. */
    public UriSizeReader(int kind, boolean flag) {
    }

    /** The provider's OpenableColumns.SIZE, else the descriptor's length (-1 when unknown). */
    public final long readSize() throws java.io.IOException {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        }
        try (AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return descriptor == null ? -1 : descriptor.getLength();
        }
    }
}
