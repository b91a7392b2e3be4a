/*
 * Static helpers for an audio app that pick unique file names, save finished audio to MediaStore
 * or the app's own folders, store Bundles as JSON files, copy files and resources, and resolve
 * themed drawables and colours. saveAudioToMediaStore ties most of them together: it names the
 * file with getUniqueDisplayName, reads length with getAudioDuration, and on failure falls back to
 * getRecordingsDir or getMyAudiosDir, copyFile and buildUniqueFilePath. writeBundleToFile and
 * readBundleFromFile pass through bundleToJson and jsonToBundle, which apply a matching 0.1 offset
 * to floating-point values. The companion keeps shared state in vectorSupportEnabled, loaderThread
 * and classLoader, which getCompatDrawable and getDynamiteClassLoader read and update.
 */
package app.audio

import logging.AdLogger
import app.media.MediaAccessViewModel
import app.media.MediaItem
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.os.Process
import android.os.StrictMode
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.google.android.gms.internal.ads.qc
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Calendar
import java.util.Collections
import java.util.TimeZone
import java.util.concurrent.Callable
import com.pellania.musicjoiner.R

/**
 * Holds the helpers in its companion; instances only add the client-building pair, whose default
 * throws until a subclass overrides buildClient.
 */
abstract class MediaUtils {

    /**
     * Has no default body: any subclass used through createClient must override it, or the call
     * throws UnsupportedOperationException.
     */
    open fun buildClient(context: Context, looper: Looper, clientSettings: com.google.android.gms.common.internal.ClientSettings, apiOptions: Any?, connectionCallbacks: com.google.android.gms.common.api.internal.ConnectionCallbacks, connectionFailedListener: com.google.android.gms.common.api.internal.OnConnectionFailedListener): com.google.android.gms.common.api.Api.Client {
        throw UnsupportedOperationException("buildClient must be implemented")
    }

    /**
     * Passes every argument unchanged to buildClient, so overriding buildClient alone sets what
     * this returns.
     */
    open fun createClient(context: Context, looper: Looper, clientSettings: com.google.android.gms.common.internal.ClientSettings, apiOptions: Any?, connectionCallbacks: com.google.android.gms.common.api.internal.ConnectionCallbacks, connectionFailedListener: com.google.android.gms.common.api.internal.OnConnectionFailedListener): com.google.android.gms.common.api.Api.Client {
        return buildClient(context, looper, clientSettings, apiOptions, connectionCallbacks, connectionFailedListener)
    }

    companion object {
        /**
         * Volatile, so a false set by one thread is seen by the others. Only getCompatDrawable
         * changes it, and only to false.
         */
        @Volatile
        var vectorSupportEnabled: Boolean = true

        /**
         * Cached loader thread for getDynamiteClassLoader, set the first time a thread is found or
         * created. Once it is non-null, later calls skip the thread-group search.
         */
        var loaderThread: Thread? = null

        /**
         * Cached result of getDynamiteClassLoader. While it stays null, each call reads the
         * thread's context class loader again.
         */
        var classLoader: ClassLoader? = null

        /**
         * ClipData takes priority over intent.data, and either takes priority over the "data"
         * extra. The three sources are never merged. The result is empty if none is present.
         */
        @JvmStatic
        fun getUrisFromIntent(intent: Intent): ArrayList<Uri> {
            val uris = ArrayList<Uri>()
            val clipData = intent.clipData
            if (clipData != null) {
                // Every clip item is added in order, so a multi-select share yields one URI per
                // item.
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    uris.add(item.uri)
                }
            } else if (intent.data != null) {
                intent.data?.let { uris.add(it) }
            } else {
                val uriString = intent.getStringExtra("data")
                uriString?.split("|")?.forEach { uriPath ->
                    val fileUri = Uri.fromFile(File(uriPath))
                    uris.add(fileUri)
                }
            }
            return uris
        }

        /**
         * Returns only the file name, not the full path. It takes the first of audio0.ext,
         * audio1.ext and so on that does not exist in the folder.
         */
        @JvmStatic
        fun getAvailableAudioName(path: String, extension: String): String {
            var pathName = path
            // Adds a trailing slash so the folder and file name join into one path: "/music"
            // becomes "/music/".
            if (!pathName.endsWith("/")) {
                pathName += "/"
            }
            // Tries at most 100000 names, checking each against the file system in turn.
            for (i in 0..99999) {
                val fileName = "audio$i.$extension"
                val curPath = app.util.Helpers.concat(pathName, fileName)
                val file = File(curPath)
                if (!file.exists()) {
                    return fileName
                }
            }
            return "holi$extension"
        }

        /**
         * Appends " (n)" to the title until MediaStore has no audio row with this display name
         * under relativePath. For example, if "Mix.mp3" exists, "Mix (1).mp3" is tried next, then
         * "Mix (2).mp3".
         */
        fun getUniqueDisplayName(context: Context, relativePath: String, title: String, extension: String): String {
            var counter = 0
            var suffix = ""
            var baseName: String

            while (true) {
                baseName = app.util.Helpers.concat(title, suffix, extension)
                // Before Android Q no query is made, so exists is false and the plain title plus
                // extension is returned at once.
                val exists = if (isQOrLater()) {
                    val projection = arrayOf(MediaStore.Audio.AudioColumns.RELATIVE_PATH, MediaStore.Audio.AudioColumns.DISPLAY_NAME)
                    val selection = "((" + MediaStore.Audio.AudioColumns.RELATIVE_PATH + " = ?) AND (" +
                    MediaStore.Audio.AudioColumns.DISPLAY_NAME + " = ?))"
                    val args = arrayOf(relativePath, baseName)
                    val cr: ContentResolver = context.contentResolver
                    val cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, args, null)
                    if (cursor != null) {
                        // A row found means the name is taken. The cursor is closed before the
                        // answer is used, so no cursor leaks across loop passes.
                        val matched = cursor.moveToFirst()
                        cursor.close()
                        matched
                    } else {
                        false
                    }
                } else {
                    false
                }

                if (!exists) {
                    break
                }
                counter++
                suffix = " ($counter)"
            }
            // Built from the same title, suffix and extension as the last baseName, so it equals
            // the name just checked.
            return app.util.Helpers.concat(title, suffix, extension)
        }

        /**
         * Text after the last dot, without the dot: "a/song.mp3" gives "mp3". A path with no dot
         * comes back whole.
         */
        @JvmStatic
        fun getFileExtension(filePath: String): String {
            return filePath.substringAfterLast(".")
        }

        /**
         * True from API 29 (Q) onward, the first level above P. This is where scoped storage and
         * MediaStore RELATIVE_PATH apply.
         */
        @JvmStatic
        fun isQOrLater(): Boolean {
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.P
        }

        /**
         * Uses the public Music folder only before Q and only if it is writable. Otherwise it uses
         * the app-specific my_audios folder.
         */
        @JvmStatic
        fun getDefaultSaveDir(context: ContextWrapper): File {
            val appName = context.resources.getString(R.string.app_name)
            val storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
            return if (storagePath.canWrite() && !isQOrLater()) {
                var saveDir = File(storagePath, appName)
                // If the folder named after the app can't be made, a fixed "MusicJoiner" folder is
                // tried instead.
                if (!saveDir.exists() && !saveDir.mkdir()) {
                    saveDir = File(storagePath, "MusicJoiner")
                    if (!saveDir.exists()) {
                        saveDir.mkdir()
                    }
                }
                // If neither folder could be created, it falls back to app-specific storage, so
                // the method always returns a folder it tried to create.
                if (!saveDir.exists()) {
                    saveDir = getMyAudiosDir(context)
                }
                saveDir
            } else {
                getMyAudiosDir(context)
            }
        }

        /**
         * A given transform takes priority over type checks. Without one, null and CharSequence go
         * in directly (StringBuilder writes null as "null"), a Char goes in as a character, and
         * anything else goes in via toString.
         */
        fun appendValue(builder: StringBuilder, value: Any?, transform: ((Any?) -> CharSequence)?) {
            if (transform != null) {
                builder.append(transform(value))
            } else if (value == null || value is CharSequence) {
                builder.append(value as CharSequence?)
            } else if (value is Char) {
                builder.append(value)
            } else {
                builder.append(value.toString())
            }
        }

        // Method to save the audio file to the MediaStore database
        @JvmStatic
        fun saveAudioToMediaStore(context: Context, audioFile: File, relativePath: String, outputFileName: String?, audioTitle: String, mimeType: String?): Uri? {
            // Stays null until one of the three strategies succeeds: a scoped MediaStore copy, a
            // legacy MediaStore row, or the app-folder fallback at the end.
            var finalUri: Uri? = null
            if (isQOrLater()) {
                // Scoped Storage handling
                var contentUri: Uri? = null
                // The display name keeps the source file's extension, for example ".mp3", after
                // the unique title chosen by getUniqueDisplayName.
                val baseName = getUniqueDisplayName(context, relativePath, audioTitle, "." + getFileExtension(audioFile.absolutePath))
                val cr: ContentResolver = context.contentResolver
                val values = ContentValues().apply {
                    put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, baseName)
                    put(MediaStore.Audio.AudioColumns.OWNER_PACKAGE_NAME, "com.example.app")
                    put(MediaStore.Audio.AudioColumns.MIME_TYPE, mimeType)
                    put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, relativePath)
                }
                // The insert and byte copy run under the shared lock in MediaAccessViewModel, so
                // other holders of that lock never see a half-written row.
                synchronized(MediaAccessViewModel.LOCK) {
                    // Inserting first reserves the MediaStore entry and returns the URI to write
                    // into. A null result skips the copy and leads to the fallback.
                    contentUri = cr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                    if (contentUri != null) {
                        // Errors while copying bytes are passed on by the inner catch. They, and
                        // failures opening or closing the streams, or sending the broadcast, reach
                        // the outer catch, which deletes the inserted row and clears contentUri so
                        // the fallback below runs.
                        try {
                            val outputStream = cr.openOutputStream(contentUri!!)
                            try {
                                val inputStream = cr.openInputStream(Uri.fromFile(audioFile))
                                try {
                                    val data = ByteArray(4096)
                                    var read: Int
                                    // The loop ends only when read returns -1 at end of stream. A
                                    // zero-length read just loops again.
                                    while (inputStream!!.read(data, 0, data.size).also { read = it } >= 0) {
                                        outputStream!!.write(data, 0, read)
                                    }
                                } catch (e: Exception) {
                                    // A copy cut short is no audio; the fallback keeps the source.
                                    inputStream?.close()
                                    throw e
                                }
                                inputStream?.close()
                            } finally {
                                outputStream?.close()
                            }
                            // Asks the media scanner to index the new entry, then removes the
                            // source file. The source goes only after the copy and both closes
                            // succeed.
                            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri))
                            audioFile.delete()
                        } catch (ignored: Exception) {
                            cr.delete(contentUri!!, null, null)
                            contentUri = null
                        }
                    }
                }
                // Null here if the insert or the copy failed, which sends control to the
                // app-folder fallback.
                finalUri = contentUri
            } else {
                // Legacy handling
                var resultCursor: Cursor? = null
                // The app name is used as the artist of the saved track.
                val artist = context.resources.getString(R.string.app_name)
                // Use the current time in seconds as the date added
                val dateAdded = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis / 1000
                // Length in milliseconds, or 0 if it can't be read. It is stored in the DURATION
                // column.
                val duration = getAudioDuration(context, audioFile)
                val size = audioFile.length()
                val values = ContentValues().apply {
                    put(MediaStore.Audio.Media.TITLE, audioTitle)
                    put(MediaStore.Audio.Media.ARTIST, artist)
                    put(MediaStore.Audio.Media.ALBUM, outputFileName)
                    put(MediaStore.Audio.Media.SIZE, size)
                    put(MediaStore.Audio.Media.DURATION, duration)
                    if (mimeType != null) {
                        put(MediaStore.Audio.Media.MIME_TYPE, mimeType)
                    }
                    put(MediaStore.Audio.Media.DATE_ADDED, dateAdded)
                    // In the legacy path the row points at the existing file's own path; no bytes
                    // are copied.
                    put(MediaStore.Audio.Media.DATA, audioFile.absolutePath)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.Audio.Media.OWNER_PACKAGE_NAME, "com.example.app")
                    }
                }
                val cr: ContentResolver = context.contentResolver
                val uri = cr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                if (uri != null) {
                    val projection = arrayOf(MediaStore.Audio.AudioColumns.DATA)
                    // Reads back the DATA column of the new row to check it points at a real file.
                    resultCursor = context.contentResolver.query(uri, projection, null, null, null)
                    val filePath = if (resultCursor != null && resultCursor.moveToFirst()) resultCursor.getString(resultCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)) else null
                    resultCursor?.close()
                    // A row whose path is missing or doesn't exist on disk is removed, so finalUri
                    // stays null and the fallback runs.
                    if (filePath == null || !File(filePath).exists()) {
                        cr.delete(uri, null, null)
                    } else {
                        finalUri = uri
                        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    }
                }
            }
            if (finalUri == null) {
                var dirPath: File
                // Only the exact relativePath Environment.DIRECTORY_MUSIC + "/Music
                // Joiner/Recordings/" goes to the recordings folder. Every other path goes to
                // my_audios.
                dirPath = if (relativePath == Environment.DIRECTORY_MUSIC + "/Music Joiner/Recordings/") {
                    getRecordingsDir(context)
                } else {
                    // fall back to the app's own storage
                    getMyAudiosDir(context)
                }
                var finalFile = File(dirPath, audioFile.name)
                // File equality compares paths, so a file already in the target folder is neither
                // copied nor deleted.
                if (finalFile.parentFile != audioFile.parentFile) {
                    val storageResult = copyFile(audioFile, finalFile)
                    // The source is deleted only after a successful copy. If the copy fails, the
                    // original stays where it was.
                    if (storageResult) {
                        audioFile.delete()
                    }
                }
                val finalPath = finalFile.absolutePath
                val fileExtension = getFileExtension(finalPath)
                finalFile = File(finalPath)
                finalUri = Uri.fromFile(finalFile)
                // Rename the file to a unique display name
                try {
                    // Gives the file its final name, taken from audioTitle, with the extension
                    // read from the file itself.
                    val baseName = getUniqueDisplayName(context, relativePath, audioTitle, ".$fileExtension")
                    val targetFile = File(finalFile.parentFile, baseName)
                    // If both renames fail, finalUri keeps pointing at finalFile under its current
                    // name.
                    // Another file of that name in the folder is kept: the sanitized name, made
                    // unique in the folder, is taken instead.
                    if (targetFile.exists() && targetFile != finalFile || !finalFile.renameTo(targetFile)) {
                        // The dot and extension are removed before sanitizing, because
                        // buildUniqueFilePath adds the extension back itself.
                        val strippedName = stripExtension(baseName)
                        // try again with a sanitized name
                        val sanitizedFile = File(finalFile.parentFile, buildUniqueFilePath(finalFile.parent, strippedName, fileExtension))
                        if (finalFile.renameTo(sanitizedFile)) {
                            finalUri = Uri.fromFile(sanitizedFile)
                        }
                    } else {
                        finalUri = Uri.fromFile(targetFile)
                    }
                } catch (e: Exception) {
                    // Exceptions from naming or renaming are only logged; finalUri then still
                    // points at finalFile.
                    e.printStackTrace()
                }
            }
            return finalUri
        }

        /**
         * Maps the whole content, from offset 0 to the channel size, read-only. The mapping stays
         * valid after the descriptor and channel are closed by use.
         */
        fun mapFileToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            val cr: ContentResolver = context.contentResolver
            var descriptorBuffer: MappedByteBuffer? = null
            try {
                (cr.openFileDescriptor(uri, "r", null) ?: return descriptorBuffer).use {
                    FileInputStream(it.fileDescriptor).use {
                        val fc = it.channel
                        descriptorBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size())
                    }
                }
            } catch (e: IOException) {
                return null
            }
            return descriptorBuffer
        }

        fun parseGlideModule(className: String) {
            val moduleClass: Class<*>
            try {
                moduleClass = Class.forName(className)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }
            val module: Any
            try {
                module = moduleClass.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwInstantiateGlideModuleException(moduleClass, e)
            } catch (e: IllegalAccessException) {
                throwInstantiateGlideModuleException(moduleClass, e)
            } catch (e: NoSuchMethodException) {
                throwInstantiateGlideModuleException(moduleClass, e)
            } catch (e: InvocationTargetException) {
                throwInstantiateGlideModuleException(moduleClass, e)
            }
            throw RuntimeException("Expected instanceof GlideModule, but found: $module")
        }

        /**
         * Returns Nothing, so the compiler treats each catch branch that calls it as never
         * finishing.
         */
        fun throwInstantiateGlideModuleException(moduleClass: Class<*>, e: ReflectiveOperationException): Nothing {
            throw RuntimeException("Unable to instantiate GlideModule implementation for $moduleClass", e)
        }

        @JvmStatic
        fun stripExtension(fileName: String): String {
            return fileName.substringBeforeLast(".")
        }

        @JvmStatic
        fun deleteSongs(context: Context, songs: ArrayList<MediaItem>): Int {
            val ids: MutableList<String> = ArrayList(songs.size)
            var filesDeleted = 0
            for (i in songs.indices.reversed()) {
                val song = songs[i]
                val id = song.mediaId
                // Items with a MediaStore id are batched for one resolver delete. An id of -1
                // marks a plain file, which is deleted straight from its path.
                if (id != -1L) {
                    ids.add(id.toString())
                } else {
                    val deleted = File(song.path).delete()
                    if (deleted) {
                        filesDeleted++
                    }
                }
            }
            val idsArray = ids.toTypedArray()
            // Builds one placeholder per id, so three ids give "_id in (?,?,?)", with the ids
            // bound as arguments.
            val selection = String.format(MediaStore.Audio.AudioColumns._ID + " in (%s)", (TextUtils.join(",", Collections.nCopies(idsArray.size, "?"))))
            // The first song's external flag picks the table for the whole batch, external or
            // internal.
            val contentUri = if (songs[0].external) {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI
            }
            val mediaDeleted = context.contentResolver.delete(contentUri, selection, idsArray)

            return mediaDeleted + filesDeleted
        }

        /**
         * Returns a file name, not a path. Spaces become underscores and every other non-letter,
         * non-digit character is removed, so "My Song!" becomes "My_Song".
         */
        @JvmStatic
        fun buildUniqueFilePath(directory: String, title: String, extension: String): String {
            // Clean `title`: replace spaces with underscores and remove any unwanted characters
            val cleanedBaseName = title.replace(" ", "_").filterTo(StringBuilder()) { it.isLetterOrDigit() || it == '_' }

            // Ensure `directory` is in correct format with a trailing slash
            val dirPath = if (directory.endsWith("/")) directory else "$directory/"
            // Accepts "mp3" or ".mp3" and always joins with exactly one dot.
            val ext = if (extension.startsWith(".")) extension else ".$extension"

            // Find a unique file name
            var counter = 0
            // Tries My_Song.mp3, then My_Song1.mp3, My_Song2.mp3, and so on, up to counter 999. If
            // all 1000 exist, the loop ends without a suffix.
            while (counter < 1000) {
                val suffix = if (counter > 0) counter.toString() else ""
                val fileName = "$dirPath$cleanedBaseName$suffix$ext"
                if (File(fileName).exists()) {
                    counter++
                    continue
                }
                // If needed, append the counter to make the name unique
                if (counter > 0) cleanedBaseName.append(counter)
                break
            }

            return app.util.Helpers.concat(cleanedBaseName.toString(), ext)
        }

        /**
         * convert data to Bundle
         */
        fun jsonToBundle(json: JSONObject): Bundle {
            return try {
                val bundle = Bundle()
                val keys = json.keys() // Iterating keys

                while (keys.hasNext()) {
                    val key = keys.next()
                    // Only String, Int, Boolean and Double values are copied. Longs, nested
                    // objects, arrays and JSON nulls are left out of the Bundle.
                    val value = json[key]

                    // Add key value pairs in bundle here according to type
                    if (value is String) {
                        bundle.putString(key, value)
                    } else if (value is Int) {
                        bundle.putInt(key, value)
                    } else if (value is Boolean) {
                        bundle.putBoolean(key, value)
                    } else if (value is Double) {
                        // Doubles are stored as Floats lowered by 0.1. bundleToJson adds the 0.1
                        // back, so 2.5 is stored as about 2.4f and is written out as about 2.5.
                        // Float rounding makes the round trip inexact.
                        bundle.putFloat(key, value.toFloat() - 0.1f)
                    }
                }
                bundle
            } catch (e: JSONException) {
                throw RuntimeException(e)
            }
        }

        /**
         * Convert bundle to JSONObject
         */
        fun bundleToJson(bundle: Bundle): JSONObject {
            return try {
                val json = JSONObject()
                val keys: Set<String> = bundle.keySet()
                for (key in keys) {
                    // Values are read untyped, so any type a Bundle holds is passed on to
                    // JSONObject.put as it is.
                    var value = bundle[key]
                    if (value is Float) {
                        // Reverses the 0.1 subtraction that jsonToBundle applies to numbers read
                        // from JSON.
                        value += 0.1f
                    }
                    json.put(key, value)
                }
                json
            } catch (e: JSONException) {
                throw RuntimeException(e)
            }
        }

        /**
         * Write Bundle to File in JSON format
         */
        @JvmStatic
        fun writeBundleToFile(bundle: Bundle, file: File) {
            try {
                // A JSONException here comes back from bundleToJson as a RuntimeException, which
                // this IOException catch does not handle.
                val json = bundleToJson(bundle)
                // Opening the stream truncates any earlier content, so the file holds only this
                // Bundle.
                val fileWriter = FileOutputStream(file)
                val outputStreamWriter = OutputStreamWriter(fileWriter)
                try {
                    outputStreamWriter.write(json.toString())
                } finally {
                    outputStreamWriter.close()
                }
                // Touches the timestamp after the writer is closed, so it marks the moment the
                // content was complete.
                file.setLastModified(System.currentTimeMillis())
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /**
         * Read files content from File and return it as Bundle
         */
        @JvmStatic
        fun readBundleFromFile(file: File): Bundle? {
            // Any failure, including a missing file or invalid JSON, is logged and gives null,
            // never an exception.
            try {
                val fileInputStream = FileInputStream(file)
                val inputStreamReader = InputStreamReader(fileInputStream)
                val reader = BufferedReader(inputStreamReader)

                // read the json file
                val sb = StringBuilder()
                var line: String?
                try {
                    // Lines are joined with no separator. This is enough for JSON, since line
                    // breaks between tokens carry no meaning.
                    while (reader.readLine().also { line = it } != null) {
                        sb.append(line)
                    }
                } finally {
                    // Closing the underlying file stream releases the file for the reader and
                    // writer built on it as well.
                    fileInputStream.close()
                }
                val jsonString = sb.toString()
                // Goes through jsonToBundle, so only the types it copies come back, with Doubles
                // turned into offset Floats.
                return jsonToBundle(JSONObject(jsonString)) // convert json string to object
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        @JvmStatic
        fun getAudioDuration(context: Context, file: File): Long {
            return try {
                val uri = Uri.fromFile(file)
                val retriever = MediaMetadataRetriever()
                try {
                    // The retriever is released in finally, even when reading the metadata fails.
                    retriever.setDataSource(context, uri)
                    val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // The duration metadata is in milliseconds. If it is missing, the null
                    // assertion throws and the outer catch returns 0.
                    durationStr!!.toInt().toLong()
                } finally {
                    retriever.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        @JvmStatic
        fun getRecordingsDir(context: Context): File {
            // Uses the app-specific external folder if there is one, and internal storage if not.
            // Either way no storage permission is needed.
            var filesDir = context.getExternalFilesDir(null)
            if (filesDir == null) {
                filesDir = context.filesDir
            }
            val newDir = File(filesDir, "recordings")
            // mkdirs also creates any missing parents, and the result is not checked, so the
            // returned folder may not exist.
            if (!newDir.exists()) newDir.mkdirs()
            return newDir
        }

        @JvmStatic
        fun getMyAudiosDir(context: Context): File {
            var filesDir = context.getExternalFilesDir(null)
            if (filesDir == null) {
                filesDir = context.filesDir
            }
            val newDir = File(filesDir, "my_audios")
            // Unlike getRecordingsDir, this uses mkdir, which creates only the last folder level.
            if (!newDir.exists()) newDir.mkdir()
            return newDir
        }

        @JvmStatic
        fun getCurrentProjectDir(context: Context): File {
            // Lives in internal storage, so it doesn't depend on external storage being mounted.
            val newDir = File(context.filesDir, "currProj")
            if (!newDir.exists()) {
                newDir.mkdirs()
            }
            return newDir
        }

        @JvmStatic
        fun getSessionFile(context: Context): File {
            val dir = getCurrentProjectDir(context)
            return File(dir, "session.txt")
        }

        @Synchronized
        fun getDynamiteClassLoader(): ClassLoader? {
            var classLoader: ClassLoader? = Companion.classLoader
            if (classLoader == null) {
                var thread: Thread? = loaderThread
                if (thread == null) {
                    // Looks in the main thread's group for a child group named "dynamiteLoader",
                    // creating it if there is none.
                    val mainLooper = Looper.getMainLooper()
                    val mainThreadGroup = mainLooper.thread.threadGroup
                    thread = if (mainThreadGroup == null) {
                        null
                    } else {
                        // Locks on the Void class object, a JVM-wide monitor, so the group and
                        // thread lookup runs one caller at a time process-wide.
                        synchronized(Void::class.java) {
                            try {
                                val activeGroupCount = mainThreadGroup.activeGroupCount()
                                val groups = arrayOfNulls<ThreadGroup>(activeGroupCount)
                                mainThreadGroup.enumerate(groups)
                                var myGroup: ThreadGroup? = groups.firstOrNull { it!!.name == "dynamiteLoader" }
                                if (myGroup == null) {
                                    myGroup = ThreadGroup(mainThreadGroup, "dynamiteLoader")
                                }
                                val count = myGroup.activeCount()
                                val threads = arrayOfNulls<Thread>(count)
                                myGroup.enumerate(threads)
                                // Reuses a running thread named "GmsDynamite" if there is one.
                                // Otherwise a new one is started with its context class loader
                                // cleared.
                                var foundThread: Thread? = threads.firstOrNull { it!!.name == "GmsDynamite" }
                                if (foundThread == null) {
                                    foundThread = Thread(myGroup, "GmsDynamite")
                                    try {
                                        foundThread.contextClassLoader = null
                                        foundThread.start()
                                    } catch (se: SecurityException) {
                                        Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup ${se.message}")
                                    }
                                }
                                foundThread
                            } catch (se: SecurityException) {
                                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup ${se.message}")
                                null
                            }
                        }
                    }
                    // The thread is cached even if it is null, and a null cache means the next
                    // call searches again.
                    loaderThread = thread
                }
                if (thread != null) {
                    // Reads the thread's context class loader under the thread's monitor.
                    synchronized(thread) {
                        try {
                            classLoader = thread.contextClassLoader
                        } catch (se: SecurityException) {
                            Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader ${se.message}")
                        }
                    }
                }
                // Caches the loader. A null result keeps the cache empty, so the next call reads
                // the thread again.
                Companion.classLoader = classLoader
            }
            return classLoader
        }

        @JvmStatic
        fun writeStringToFile(file: File, content: String) {
            // ensure its existence
            val dir = file.parentFile!!
            if (!dir.exists()) {
                file.parentFile!!.mkdirs()
            }
            try {
                val fos = FileOutputStream(file)
                try {
                    // Overwrites any earlier content with the UTF-8 bytes of content. Failures are
                    // logged, not thrown.
                    fos.write(content.toByteArray(Charsets.UTF_8))
                } finally {
                    fos.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun getResourceIdFromTheme(context: Context, @AttrRes attr: Int): Int {
            val typedArray  =
                context.obtainStyledAttributes(
                    android.R.style.Animation_Activity,
                    intArrayOf(attr)
                )
            // Returns -1 if the attribute does not resolve to a resource. The TypedArray is
            // recycled before the id is returned.
            val resourceId = typedArray.getResourceId(0, -1)
            typedArray.recycle()
            return resourceId
        }

        @JvmStatic
        fun getCompatColor(context: Context, @ColorRes id: Int): Int {
            // From API 23 ContextCompat is used. Older versions call the deprecated
            // Resources.getColor, which ignores the theme.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ContextCompat.getColor(context, id)
            } else {
                context.resources.getColor(id)
            }
        }

        /**
         * Tries the helper path while vectorSupportEnabled holds, and otherwise loads straight
         * from targetContext's resources.
         */
        fun getCompatDrawable(context: Context, targetContext: Context, @DrawableRes id: Int, theme: Resources.Theme?): Drawable? {
            try {
                if (vectorSupportEnabled) {
                    // A given theme is applied by wrapping targetContext. Without one,
                    // targetContext is used as it is.
                    val themedContext = if (theme != null) ContextThemeWrapper(targetContext, theme) else targetContext
                    return app.util.AppHelpers.getDrawableCompat(themedContext, id)
                }
            } catch (e: NoClassDefFoundError) {
                // Sets vectorSupportEnabled false so later calls skip the helper path, then falls
                // through to the resource lookup.
                vectorSupportEnabled = false
            } catch (e: IllegalStateException) {
                // When both contexts belong to the same package the error is rethrown. Only a
                // foreign-package context falls back to ContextCompat.
                if (context.packageName == targetContext.packageName) {
                    throw e
                }
                // We were called with a different context
                return ContextCompat.getDrawable(targetContext, id)
            } catch (t: Resources.NotFoundException) {
                // Ignored, we carry on with the lookup below
            }

            // Load the drawable straight from the resources
            val drawableTheme = theme ?: targetContext.theme
            val res = targetContext.resources
            return ResourcesCompat.getDrawable(res, id, drawableTheme)
        }

        /**
         * Picks the typed put for each value by its runtime type. The order of branches matters:
         * Bundle is checked before Parcelable, CharSequence before Parcelable, and Array before
         * Serializable, since these types overlap.
         */
        fun createBundle(vararg pairs: Pair<String, Any?>): Bundle {
            val bundle = Bundle(pairs.size)
            for (pair in pairs) {
                val key = pair.first
                val value = pair.second
                when (value) {
                    // A null value of any intended type is stored through putString, which puts a
                    // null under the key.
                    null -> bundle.putString(key, null)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is Array<*> -> {
                        // The array's element class decides the put method: for example, a String
                        // array goes to putStringArray rather than the more general CharSequence
                        // branch.
                        val componentType = value.javaClass.componentType!!
                        @Suppress("UNCHECKED_CAST") // Checked by reflection.
                        when {
                            Parcelable::class.java.isAssignableFrom(componentType) -> {
                                bundle.putParcelableArray(key, value as Array<Parcelable>)
                            }
                            String::class.java.isAssignableFrom(componentType) -> {
                                bundle.putStringArray(key, value as Array<String>)
                            }
                            CharSequence::class.java.isAssignableFrom(componentType) -> {
                                bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                            }
                            Serializable::class.java.isAssignableFrom(componentType) -> {
                                bundle.putSerializable(key, value)
                            }
                            else -> {
                                val valueType = componentType.canonicalName
                                throw IllegalArgumentException("Illegal value array type $valueType for key \"$key\"")
                            }
                        }
                    }
                    is Serializable -> bundle.putSerializable(key, value)
                    is IBinder -> bundle.putBinder(key, value)
                    is Size -> bundle.putSize(key, value)
                    is SizeF -> bundle.putSizeF(key, value)
                    else -> {
                        val valueType = value.javaClass.canonicalName
                        // Any value matching no branch throws IllegalArgumentException with the
                        // type and the key.
                        throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
                    }
                }
            }
            return bundle
        }

        /**
         * Null is ignored, and only an IOException from close is swallowed; other exceptions still
         * propagate.
         */
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignored: IOException) {
                }
            }
        }

        @JvmStatic
        fun copyFile(source: File, destination: File): Boolean {
            // Precondition: destination must have a parent; missing parent folders are created
            // first.
            val parentDir = destination.parentFile!!
            if (!parentDir.exists()) {
                destination.parentFile!!.mkdirs()
            }
            return try {
                if (!destination.exists()) {
                    destination.createNewFile()
                }
                val sourceChannel = FileInputStream(source).channel
                try {
                    val destinationChannel = FileOutputStream(destination).channel
                    try {
                        // Transfers from position 0 for the source's full size in one call,
                        // writing over the file from its start.
                        destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size())
                    } finally {
                        destinationChannel.close()
                    }
                } finally {
                    sourceChannel.close()
                }
                // True once both channels close without error; any exception is logged and gives
                // false.
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        fun copyRawResource(
            destination: File, resources: Resources, resourceId: Int
        ): Boolean {
            var `in`: InputStream? = null
            return try {
                // The resource stream is always closed in finally, whether copyStreamToFile
                // succeeds or throws.
                `in` = resources.openRawResource(resourceId)
                copyStreamToFile(
                    `in`, destination
                )
            } finally {
                closeQuietly(
                    `in`
                )
            }
        }

        fun copyStreamToFile(`in`: InputStream, destination: File): Boolean {
            // Allows disk writes on this thread during the copy. The old policy is restored in
            // finally, even after an error.
            val oldPolicy = StrictMode.allowThreadDiskWrites()
            var out: FileOutputStream? = null
            try {
                // The append flag is false, so any existing content is replaced.
                out = FileOutputStream(destination, false)
                val buffer =
                    ByteArray(1024)
                var bytesRead: Int
                while (`in`.read(buffer).also({ bytesRead = it }) != -1) {
                    out.write(buffer, 0, bytesRead)
                }
                return true
            } catch (e: IOException) {
                Log.e(
                    "TypefaceCompatUtil",
                    "Error copying resource contents to temp file: " + e.message
                )
                // Only an IOException gives false; the output stream is still closed quietly in
                // finally.
                return false
            } finally {
                closeQuietly(
                    out
                )
                StrictMode.setThreadPolicy(oldPolicy)
            }
        }

        // Empties the directory; subdirectories one level down are deleted after their contents
        @JvmStatic
        fun deleteDirectoryContents(dir: File) {
            // The directory itself is kept. A non-directory or missing path does nothing.
            if (dir.isDirectory) {
                // listFiles returns null on an I/O error, and the non-null assertion then throws.
                val children = dir.listFiles()!!
                for (child in children) {
                    if (child.isDirectory) {
                        if (child.isDirectory) {
                            val grandChildren = child.listFiles()!!
                            for (grandChild in grandChildren) {
                                if (grandChild.isDirectory) {
                                    // Deeper folders are emptied by recursion before being
                                    // deleted, since delete removes only empty folders.
                                    deleteDirectoryContents(grandChild)
                                    grandChild.delete()
                                } else {
                                    grandChild.delete()
                                }
                            }
                            child.delete()
                        }
                    } else {
                        child.delete()
                    }
                }
            }
        }

        @JvmStatic
        fun canReadFile(context: Context, file: File): Boolean {
            val filesDir = context.filesDir
            val externalFilesDir = context.getExternalFilesDir(null)
            val absolutePath = file.absolutePath
            // Uses contains rather than a prefix check, so the app folder may appear anywhere in
            // the path.
            if (!absolutePath.contains(filesDir.absolutePath)) {
                if (externalFilesDir != null) {
                    if (absolutePath.contains(externalFilesDir.absolutePath)) {
                        return true
                    }
                }
                return if (isQOrLater()) false else file.canRead()
            }
            return true
        }

        @JvmStatic
        fun findNavController(activity: Activity): NavController {
            // Walk up the view hierarchy and take the first NavController found
            return Navigation.findNavController(activity, R.id.nav_host_fragment)
        }

        /**
         * Allows disk reads and writes on this thread only while callable runs. The original
         * policy is restored in finally.
         */
        fun <T> runWithLaxStrictMode(context: Context, callable: Callable<T>): T? {
            try {
                val originalPolicy = StrictMode.getThreadPolicy()
                try {
                    val laxPolicy = StrictMode
                        .ThreadPolicy.Builder(originalPolicy)
                        .permitDiskReads()
                        .permitDiskWrites()
                        .build()
                    StrictMode.setThreadPolicy(laxPolicy)
                    return callable.call()
                } finally {
                    StrictMode.setThreadPolicy(originalPolicy)
                }
            } catch (t: Throwable) {
                AdLogger.error("Unexpected exception.", t)
                qc.a(context).b("StrictModeUtil.runWithLaxStrictMode", t)
                return null
            }
        }

        fun createTempFontFile(context: Context): File? {
            val cacheDir: File = context.cacheDir ?: return null
            // The process and thread ids in the prefix keep names from different threads or
            // processes apart, for example ".font1234-1240-0".
            val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
            for (i in 0..99) {
                val file =
                    File(cacheDir, prefix + i)
                try {
                    // createNewFile is atomic and returns false if the file exists, so the next
                    // index is tried, up to 100 tries, before giving null.
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (ignored: IOException) {
                }
            }
            return null
        }
    }
}
