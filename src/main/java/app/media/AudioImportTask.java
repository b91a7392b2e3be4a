package app.media;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import app.util.UriPaths;
import app.audio.MediaUtils;
import app.audio.AudioCopier;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * Coroutine body whose only output goes into state.element, and it returns Unit on every path that
 * does not throw.
 */
public final class AudioImportTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioCopier copier;
    /**
     * May be null; when set, it receives an Integer percentage during a copy, and only when the
     * value changes.
     */
    public final Function1 progressCallback;
    /**
     * Holder shared with the caller, which reads element after the run; it is set to an Audio or
     * to null.
     */
    public final Ref.ObjectRef state;
    public final Uri uri;

    public AudioImportTask(Ref.ObjectRef state, AudioCopier copier, Uri uri, Function1 progressCallback, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.copier = copier;
        this.uri = uri;
        this.progressCallback = progressCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each coroutine start gets a new instance holding its own continuation; the scope
        // argument is not kept.
        return new AudioImportTask(this.state, this.copier, this.uri, this.progressCallback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Entry point used by coroutine builders: it binds the continuation, then runs the body
        // with Unit as the resume value.
        return ((AudioImportTask) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure; the body never suspends, so it
        // runs straight through once.
        ResultKt.throwOnFailure(obj);
        AudioCopier copier = this.copier;
        Uri uri = this.uri;
        String path = uri.toString();
        Intrinsics.checkNotNullExpressionValue(path, "toString(...)");
        // A string that already starts with "/" is taken as a file path and skips all of the
        // resolution below.
        boolean isAbsolute = path.startsWith("/");
        Context context = copier.context;
        // turns the uri into a file path where one can be found
        if (!isAbsolute) {
            if (path.startsWith("file://")) {
                path = path.substring(7);
                Intrinsics.checkNotNullExpressionValue(path, "substring(...)");
            } else {
                try {
                    // The labelled block lets a music-folder hit skip the later lookups through
                    // break resolve.
                    resolve:
                    {
                        String authority = uri.getAuthority();
                        // Only a Uri whose authority holds this substring and whose path has a
                        // Music/ segment is matched by its last segment, so ".../Music/song.mp3"
                        // checks for song.mp3 in the default save folder.
                        if (authority != null && authority.contains("com.example")) {
                            String uriPath = uri.getPath();
                            if (uriPath != null && uriPath.contains("Music/")) {
                                String fileName = uriPath.substring(uriPath.lastIndexOf("/") + 1);
                                Intrinsics.checkNotNullExpressionValue(fileName, "substring(...)");
                                File musicDir = MediaUtils.getDefaultSaveDir((ContextWrapper) context);
                                File musicFile = new File(musicDir, fileName);
                                // If that file is absent, control falls through to the general
                                // lookups below.
                                if (musicFile.exists()) {
                                    path = musicFile.getAbsolutePath();
                                    break resolve;
                                }
                            }
                        }
                        // If the music folder lookup does not apply, try UriPaths.getRealPath first,
                        // then the "_data" column of the uri's own query.
                        path = UriPaths.getRealPath((Application) context, uri);
                        if (path == null) {
                            String[] projection = {"_data"};
                            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                            if (cursor != null) {
                                // On an empty cursor the move fails and getString throws, so the
                                // inner catch sets path to null; the cursor is closed either way.
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(projection[0]);
                                // getColumnIndex gives -1 when the provider has no _data column.
                                if (columnIndex >= 0) {
                                    try {
                                        path = cursor.getString(columnIndex);
                                    } catch (Exception e) {
                                        path = null;
                                    }
                                } else {
                                    path = null;
                                }
                                cursor.close();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the lookups leaves no path, which later means the name
                    // "audio" and a copy attempt.
                    path = null;
                }
            }
        }
        File file = path != null ? new File(path) : null;
        String name;
        // The name is taken from the path (decoded first where it names no file); otherwise the
        // name is "audio".
        if (file == null) {
            name = "audio";
        } else {
            Intrinsics.checkNotNull(path);
            // The path of an existing file is kept as it is.
            if (!file.exists()) {
                try {
                    if (!path.startsWith("content://com.")) {
                        String decode = URLDecoder.decode(path, "UTF-8");
                        Intrinsics.checkNotNullExpressionValue(decode, "decode(...)");
                        path = decode;
                    }
                } catch (Exception e) {
                    // Reached when decoding fails, e.g. on a "%" not followed by two hex digits;
                    // then only these four escapes are replaced, so "a%20b%zz" becomes "a b%zz".
                    Pattern spacePattern = Pattern.compile("%20");
                    Intrinsics.checkNotNullExpressionValue(spacePattern, "compile(...)");
                    String withSpaces = spacePattern.matcher(path).replaceAll(" ");
                    Intrinsics.checkNotNullExpressionValue(withSpaces, "replaceAll(...)");
                    Pattern plusPattern = Pattern.compile("%2B");
                    Intrinsics.checkNotNullExpressionValue(plusPattern, "compile(...)");
                    String withPlus = plusPattern.matcher(withSpaces).replaceAll("+");
                    Intrinsics.checkNotNullExpressionValue(withPlus, "replaceAll(...)");
                    Pattern equalsPattern = Pattern.compile("%3D");
                    Intrinsics.checkNotNullExpressionValue(equalsPattern, "compile(...)");
                    String withEquals = equalsPattern.matcher(withPlus).replaceAll("=");
                    Intrinsics.checkNotNullExpressionValue(withEquals, "replaceAll(...)");
                    Pattern questionPattern = Pattern.compile("%3F");
                    Intrinsics.checkNotNullExpressionValue(questionPattern, "compile(...)");
                    path = questionPattern.matcher(withEquals).replaceAll("?");
                    Intrinsics.checkNotNullExpressionValue(path, "replaceAll(...)");
                }
            }
            // The name comes from file, built again from the path as decoded above, so
            // "/x/My%20Song.mp3" gives "My Song", where the path as given
            // gives "My%20Song".
            file = new File(path);
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
            // Takes the text after the last "/", or the whole string when there is none, since
            // lastIndexOf then gives -1.
            String fileName = absolutePath.substring(absolutePath.lastIndexOf("/") + 1);
            Intrinsics.checkNotNullExpressionValue(fileName, "substring(...)");
            // Cuts at the last dot, so "a.b.mp3" gives "a.b" and a name without a dot is kept
            // whole, while ".mp3" gives an empty name.
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex == -1) {
                dotIndex = fileName.length();
            }
            String nameWithoutExtension = fileName.substring(0, dotIndex);
            Intrinsics.checkNotNullExpressionValue(nameWithoutExtension, "substring(...)");
            name = nameWithoutExtension;
        }
        if (path != null) {
            // A path that MediaUtils.canReadFile accepts is used in place: nothing is copied and
            // no progress is reported.
            if (MediaUtils.canReadFile(context, new File(path))) {
                this.state.element = new Audio(path, name);
                return Unit.INSTANCE;
            }
        }
        // without a readable file the content is copied into the download folder
        String copyName = name;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String extensionFromMimeType = mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(this.uri));
            Cursor cursor = contentResolver.query(this.uri, null, null, null, null);
            String displayName = null;
            // A size of -1 marks an unknown length and turns off progress reporting for the copy.
            long size = -1;
            int lastProgress = -1;
            if (cursor != null) {
                // With a cursor, the name is reset to "audio" and replaced by the display name
                // only if the columns read without error; a failure also keeps size unknown.
                copyName = "audio";
                try {
                    int columnIndex = cursor.getColumnIndex("_size");
                    int displayNameIndex = cursor.getColumnIndex("_display_name");
                    cursor.moveToFirst();
                    size = cursor.getLong(columnIndex);
                    displayName = cursor.getString(displayNameIndex);
                    // Prefixing "/" lets the same last-segment and last-dot cuts apply, so "Track
                    // 1.m4a" gives "Track 1" and "dir/x.mp3" gives "x".
                    String displayPath = "/" + displayName;
                    Intrinsics.checkNotNullParameter(displayPath, "path");
                    String baseName = displayPath.substring(displayPath.lastIndexOf("/") + 1);
                    Intrinsics.checkNotNullExpressionValue(baseName, "substring(...)");
                    int nameDot = baseName.lastIndexOf(".");
                    if (nameDot == -1) {
                        nameDot = baseName.length();
                    }
                    String baseNameWithoutExtension = baseName.substring(0, nameDot);
                    Intrinsics.checkNotNullExpressionValue(baseNameWithoutExtension, "substring(...)");
                    cursor.close();
                    copyName = baseNameWithoutExtension;
                } catch (Exception e) {
                    e.printStackTrace();
                    size = -1;
                    cursor.close();
                }
            }
            if (extensionFromMimeType == null) {
                extensionFromMimeType = AudioCopier.extensionFromMime(contentResolver.getType(this.uri));
            }
            String extension = extensionFromMimeType;
            // With no extension from the MIME type, the text after the display name's last dot is
            // used, e.g. "song.flac" gives "flac". A missing name, or one without a dot, ends the
            // task with a null result and nothing copied.
            if (extension == null) {
                if (displayName == null || displayName.length() <= 0) {
                    this.state.element = null;
                    return Unit.INSTANCE;
                }
                int extensionDot = displayName.lastIndexOf(".");
                if (extensionDot == -1) {
                    this.state.element = null;
                    return Unit.INSTANCE;
                }
                String displayExtension = displayName.substring(extensionDot + 1);
                Intrinsics.checkNotNullExpressionValue(displayExtension, "substring(...)");
                extension = displayExtension;
            }
            File downloadDir = copier.downloadDir;
            // downloadDir is a late-initialised field; the exception thrown when it is unset is
            // caught below like any other copy failure.
            if (downloadDir == null) {
                Intrinsics.throwUninitializedPropertyAccessException("downloadDir");
                throw null;
            }
            String downloadPath = downloadDir.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(downloadPath, "getAbsolutePath(...)");
            // The new file goes into downloadDir under the name MediaUtils.getAvailableAudioName
            // returns for the folder and extension.
            File target = new File(copier.downloadDir, MediaUtils.getAvailableAudioName(downloadPath, extension));
            InputStream inputStream = contentResolver.openInputStream(this.uri);
            if (inputStream == null) {
                this.state.element = null;
                return Unit.INSTANCE;
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[4096];
                    int total = 0;
                    int read = inputStream.read(buffer, 0, 4096);
                    // read gives -1 at the end of the stream; a zero-length read writes nothing
                    // and the loop goes on.
                    while (read >= 0) {
                        fileOutputStream.write(buffer, 0, read);
                        total += read;
                        // progress is only reported when the size is known
                        if (size != -1) {
                            // Float division gives the percentage, e.g. 6000 of 12000 bytes gives
                            // 50. lastProgress starts at -1, so the first value is always sent.
                            int progress = (int) ((total / ((float) size)) * 100);
                            if (progress != lastProgress) {
                                Function1 callback = this.progressCallback;
                                if (callback != null) {
                                    callback.invoke(Integer.valueOf(progress));
                                }
                                lastProgress = progress;
                            }
                        }
                        read = inputStream.read(buffer, 0, 4096);
                    }
                } finally {
                    // The output is closed before the catch below deletes the target.
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A copy cut short is no audio: it is removed, and the catch below gives the
                // result.
                target.delete();
                inputStream.close();
                throw e;
            }
            inputStream.close();
            // The result points at the copy and carries copyName: the display name, "audio", or
            // the path-derived name when there was no cursor.
            this.state.element = new Audio(target.getPath(), copyName);
            return Unit.INSTANCE;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, a path found earlier is still returned with copyName; without one
            // the result is null.
            this.state.element = path != null ? new Audio(path, copyName) : null;
            return Unit.INSTANCE;
        }
    }
}
