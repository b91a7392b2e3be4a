package app.media;

import coroutines.SuspendLambda;
import continuation.Continuation2;
import functions.OnPlayListener;
import functions.Callback1;
import runtime.Intrinsics;
import runtime.Ref;
import text.StringUtil;
import concurrent.CoroutineScope;
import core.KotlinUnit;
import results.ResultKt;
import util.TimeFormat;
import app.audio.MediaUtils;
import download.DownloadConfig;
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
 * Turns the uri into an Audio in state.value. A readable file path is used as it is. Otherwise the
 * content is copied into the download folder. When nothing can be resolved or copied, state.value
 * is null.
 */
public final class AudioImportTask extends SuspendLambda implements OnPlayListener {
    public final DownloadConfig downloadConfig;
    public final Callback1 progressCallback;
    public final Ref state;
    public final Uri uri;

    public AudioImportTask(Ref state, DownloadConfig downloadConfig, Uri uri, Callback1 progressCallback, Continuation2 continuation) {
        super(2, continuation);
        this.state = state;
        this.downloadConfig = downloadConfig;
        this.uri = uri;
        this.progressCallback = progressCallback;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new AudioImportTask(this.state, this.downloadConfig, this.uri, this.progressCallback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AudioImportTask) create((CoroutineScope) obj, (Continuation2) continuation)).invokeSuspend(KotlinUnit.instance);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.checkResult(obj);
        DownloadConfig downloadConfig = this.downloadConfig;
        Uri uri = this.uri;
        String path = uri.toString();
        Intrinsics.checkExpression(path, "toString(...)");
        // A path beginning with "/" is used unchanged; every other form goes through the lookups
        // below.
        boolean isAbsolute = StringUtil.startsWith(path, "/");
        Context context = (Context) downloadConfig.context;
        // turns the uri into a file path where one can be found
        if (!isAbsolute) {
            if (StringUtil.startsWith(path, "file://")) {
                path = path.substring(7);
                Intrinsics.checkExpression(path, "substring(...)");
            } else {
                try {
                    resolve:
                    {
                        String authority = uri.getAuthority();
                        // For these uris the name after the last slash is looked for in the music
                        // folder. It is used only if that file exists there.
                        if (authority != null && StringUtil.contains(authority, "com.example")) {
                            String uriPath = uri.getPath();
                            if (uriPath != null && StringUtil.contains(uriPath, "Music/")) {
                                String fileName = uriPath.substring(StringUtil.lastIndexOf(uriPath, 6, "/") + 1);
                                Intrinsics.checkExpression(fileName, "substring(...)");
                                File musicDir = MediaUtils.getMusicDir((ContextWrapper) context);
                                File musicFile = new File(musicDir, fileName);
                                if (musicFile.exists()) {
                                    path = musicFile.getAbsolutePath();
                                    break resolve;
                                }
                            }
                        }
                        // If the music folder lookup does not apply, try getPathFromUri first,
                        // then the "_data" column of the uri's own query.
                        path = TimeFormat.getPathFromUri((Application) context, uri);
                        if (path == null) {
                            String[] projection = {"_data"};
                            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                            if (cursor != null) {
                                // The moveToFirst result is not checked. On an empty cursor
                                // getString throws, and the inner catch leaves path null.
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(projection[0]);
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
                    // Any failure while resolving leaves path null, which later forces the copy
                    // branch.
                    path = null;
                }
            }
        }
        File file = path != null ? new File(path) : null;
        String name;
        // A name is taken from the path only when the path names no existing file; otherwise the
        // name is "audio".
        if (file == null || file.exists()) {
            name = "audio";
        } else {
            Intrinsics.checkNotNull(path);
            try {
                if (!StringUtil.startsWith(path, "content://com.")) {
                    String decode = URLDecoder.decode(path, "UTF-8");
                    Intrinsics.checkExpression(decode, "decode(...)");
                    path = decode;
                }
            } catch (Exception e) {
                // Fallback that undoes only four escapes, so "a%20b%2Bc%3Dd%3Fe" becomes "a
                // b+c=d?e".
                Pattern spacePattern = Pattern.compile("%20");
                Intrinsics.checkExpression(spacePattern, "compile(...)");
                String withSpaces = spacePattern.matcher(path).replaceAll(" ");
                Intrinsics.checkExpression(withSpaces, "replaceAll(...)");
                Pattern plusPattern = Pattern.compile("%2B");
                Intrinsics.checkExpression(plusPattern, "compile(...)");
                String withPlus = plusPattern.matcher(withSpaces).replaceAll("+");
                Intrinsics.checkExpression(withPlus, "replaceAll(...)");
                Pattern equalsPattern = Pattern.compile("%3D");
                Intrinsics.checkExpression(equalsPattern, "compile(...)");
                String withEquals = equalsPattern.matcher(withPlus).replaceAll("=");
                Intrinsics.checkExpression(withEquals, "replaceAll(...)");
                Pattern questionPattern = Pattern.compile("%3F");
                Intrinsics.checkExpression(questionPattern, "compile(...)");
                path = questionPattern.matcher(withEquals).replaceAll("?");
                Intrinsics.checkExpression(path, "replaceAll(...)");
            }
            // The name comes from file, which was built before decoding, so "/x/My%20Song.mp3"
            // gives "My%20Song".
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkExpression(absolutePath, "getAbsolutePath(...)");
            String fileName = absolutePath.substring(StringUtil.lastIndexOf(absolutePath, 6, "/") + 1);
            Intrinsics.checkExpression(fileName, "substring(...)");
            // The extension is cut at the last dot, so "track.mp3" becomes "track". With no dot,
            // the whole file name is kept.
            int dotIndex = StringUtil.lastIndexOf(fileName, 6, ".");
            if (dotIndex == -1) {
                dotIndex = fileName.length();
            }
            String substring = fileName.substring(0, dotIndex);
            Intrinsics.checkExpression(substring, "substring(...)");
            name = substring;
        }
        if (path != null) {
            // A resolved path is returned directly only if it can be read.
            if (MediaUtils.canReadFile(context, new File(path))) {
                this.state.value = new Audio(path, name);
                return KotlinUnit.instance;
            }
        }
        // without a readable file the content is copied into the download folder
        String copyName = name;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            MimeTypeMap singleton = MimeTypeMap.getSingleton();
            String extensionFromMimeType = singleton.getExtensionFromMimeType(contentResolver.getType(this.uri));
            Cursor cursor = contentResolver.query(this.uri, null, null, null, null);
            String displayName = null;
            long size = -1;
            int lastProgress = -1;
            if (cursor != null) {
                // Once a cursor exists the name falls back to "audio". It is replaced only if the
                // display name is read without error.
                copyName = "audio";
                try {
                    int columnIndex = cursor.getColumnIndex("_size");
                    int columnIndex2 = cursor.getColumnIndex("_display_name");
                    cursor.moveToFirst();
                    // A missing column gives index -1 and getLong throws. The catch then resets
                    // size to -1, so no progress is reported.
                    size = cursor.getLong(columnIndex);
                    displayName = cursor.getString(columnIndex2);
                    // The leading "/" makes sure a slash is found, so "song.mp3" becomes "song".
                    String displayPath = "/" + displayName;
                    Intrinsics.checkParameter(displayPath, "path");
                    String baseName = displayPath.substring(StringUtil.lastIndexOf(displayPath, 6, "/") + 1);
                    Intrinsics.checkExpression(baseName, "substring(...)");
                    int nameDot = StringUtil.lastIndexOf(baseName, 6, ".");
                    if (nameDot == -1) {
                        nameDot = baseName.length();
                    }
                    String baseNameWithoutExtension = baseName.substring(0, nameDot);
                    Intrinsics.checkExpression(baseNameWithoutExtension, "substring(...)");
                    cursor.close();
                    copyName = baseNameWithoutExtension;
                } catch (Exception e) {
                    e.printStackTrace();
                    size = -1;
                }
            }
            if (extensionFromMimeType == null) {
                extensionFromMimeType = DownloadConfig.extensionFromMime(contentResolver.getType(this.uri));
            }
            String extension = extensionFromMimeType;
            // The last resort is the text after the last dot of the display name. Without it no
            // file can be named, so the result is null.
            if (extension == null) {
                if (displayName == null || displayName.length() <= 0) {
                    this.state.value = null;
                    return KotlinUnit.instance;
                }
                int extensionDot = StringUtil.lastIndexOf(displayName, 6, ".");
                if (extensionDot == -1) {
                    this.state.value = null;
                    return KotlinUnit.instance;
                }
                String displayExtension = displayName.substring(extensionDot + 1);
                Intrinsics.checkExpression(displayExtension, "substring(...)");
                extension = displayExtension;
            }
            File downloadDir = (File) downloadConfig.downloadDir;
            // The copy needs a download folder. If it is unset, this throws instead of returning
            // null.
            if (downloadDir == null) {
                Intrinsics.throwUninitialized("downloadDir");
                throw null;
            }
            String downloadPath = downloadDir.getAbsolutePath();
            Intrinsics.checkExpression(downloadPath, "getAbsolutePath(...)");
            File target = new File((File) downloadConfig.downloadDir, MediaUtils.getAvailableAudioName(downloadPath, extension));
            InputStream openInputStream = contentResolver.openInputStream(this.uri);
            // A uri that opens no stream yields a null result.
            if (openInputStream == null) {
                this.state.value = null;
                return KotlinUnit.instance;
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(target);
                byte[] buffer = new byte[4096];
                int total = 0;
                int read = openInputStream.read(buffer, 0, 4096);
                while (read >= 0) {
                    fileOutputStream.write(buffer, 0, read);
                    total += read;
                    // progress is only reported when the size is known
                    if (size != -1) {
                        // Float division avoids integer truncation, so 2048 of 8192 bytes gives
                        // 25. The callback fires only when the percentage changes.
                        int progress = (int) ((total / ((float) size)) * 100);
                        if (progress != lastProgress) {
                            Callback1 callback1 = this.progressCallback;
                            if (callback1 != null) {
                                callback1.onProgress(progress);
                            }
                            lastProgress = progress;
                        }
                    }
                    read = openInputStream.read(buffer, 0, 4096);
                }
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            openInputStream.close();
            this.state.value = new Audio(target.getPath(), copyName);
            return KotlinUnit.instance;
        } catch (Exception e) {
            e.printStackTrace();
            // If the copy fails, the path resolved earlier is kept where there is one.
            this.state.value = path != null ? new Audio(path, copyName) : null;
            return KotlinUnit.instance;
        }
    }
}
