/*
 * One object serves many unrelated callback interfaces, and each method reads its two fields, kind
 * and value, differently. They hold a bottom-sheet state and behavior, a request code and
 * receiver, a codec-list selector and its cached codec array, a JPEG quality and format, a running
 * byte count and scratch buffer, or a queue capacity and hasher. The caller must choose a
 * constructor that stores the payload type the later method casts to, or that cast throws
 * ClassCastException. The sound-file callbacks convert and mark loaded audio, then post their UI
 * work through runOnUiThread. The Task continuation reports success as a Boolean.
 */
package app.util;

import F1.p_2;
import logging.AdLogger;

import kotlin.jvm.internal.Ref;

import V2.o_2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.JsonWriter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.gms.internal.ads.Bv;
import com.google.android.gms.internal.ads.Fy;
import com.google.android.gms.internal.ads.Gv;
import com.google.android.gms.internal.ads.NI;
import com.google.android.gms.internal.ads.V;
import com.google.android.gms.internal.ads.c0_2;
import com.google.android.gms.internal.ads.g0_2;
import com.google.android.gms.internal.ads.k6;
import com.google.android.gms.internal.ads.l6;
import com.google.android.gms.internal.ads.q4;
import com.google.android.gms.internal.ads.st;
import com.google.android.gms.internal.ads.v4;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pellania.fragments.SoundFilesFragment;
import com.pellania.musicjoiner.MainActivity;

import app.actions.ObjectTriple;
import app.actions.SoundFileUpdateRunnable;
import app.actions.SoundFilesRunnable;

import app.media.PlaybackCallbacks;

import app.timeline.SoundFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;

public final class CallbackAdapter implements K1.g, Fy, Continuation, NI, PlaybackCallbacks, AccessibilityViewCommand {
    /**
     * Integer parameter whose meaning depends on the method: bottom-sheet state, request code,
     * codec-list selector, JSON code, running byte count in readVarLong, logical size in
     * getElement, or queue capacity in computeHash.
     */
    public int kind;
    /**
     * Payload that each method casts to the type it needs; f and i replace a null value with the
     * cached codec array on first use.
     */
    public Object value;

    public CallbackAdapter(int type, Object data) {
        this.kind = type;
        this.value = data;
    }

    /**
     * Stores the same two fields as the constructor above; only the parameter order differs.
     */
    public CallbackAdapter(Object data, int type) {
        this.value = data;
        this.kind = type;
    }

    public CallbackAdapter(int type, boolean flag) {
        // The boolean is never read; only type selects the payload, and kind stays 0 unless type
        // is 13.
        switch (type) {
            case 9:
                // backing array for getElement
                this.value = new long[32];
                return;
            case 13:
                // JPEG at full quality for transcoding bitmaps to bytes
                this.value = Bitmap.CompressFormat.JPEG;
                // kind doubles as the compress quality passed to Bitmap.compress.
                this.kind = 100;
                return;
            default:
                // scratch buffer for readVarLong
                this.value = new Gv(8);
                return;
        }
    }

    public CallbackAdapter(Context context) {
        // kind stays 0 here; buildDialog is the method that expects this builder payload.
        this.value = new AlertDialog.Builder(context);
    }

    public CallbackAdapter() {}

    public AlertDialog buildDialog() {
        // Works only after the Context constructor; with any other payload the cast throws.
        return ((AlertDialog.Builder) this.value).create();
    }


    @Override
    public boolean perform(View v, AccessibilityViewCommand.CommandArguments arguments) {
        BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) this.value;
        // kind must hold one of the BottomSheetBehavior state constants; the command reports
        // itself handled whatever the state.
        sheetBehavior.setState(this.kind);
        return true;
    }

    @Override
    public void onWorkCancelled() {
    }

    @Override
    public void e(Object data) {
        st callback = (st) this.value;
        int requestCode = this.kind;
        String response = (String) data;
        // Forwards the string result with kind as its request code; a non-String argument throws
        // ClassCastException.
        callback.b(requestCode, response);
    }

    @Override
    public void h(Throwable throwable) {
        p_2.A.g.i("BufferingUrlPinger.attributionReportingManager", throwable);
    }

    @Override
    public boolean c(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
        // Only the feature name is checked; mimeType is not used.
        boolean result = capabilities.isFeatureSupported(feature);
        return result;
    }

    @Override
    public MediaCodecInfo f(int i) {
        // The codec array is loaded once from a MediaCodecList built with kind as its selector
        // (REGULAR_CODECS or ALL_CODECS) and cached in value, so later calls and i() share it; i
        // must be below i(), or the array access throws.
        MediaCodecInfo[] infos = (MediaCodecInfo[]) this.value;
        if (infos == null) {
            MediaCodecList codecList = new MediaCodecList(this.kind);
            infos = codecList.getCodecInfos();
            this.value = infos;
        }
        MediaCodecInfo result = infos[i];
        return result;
    }

    @Override
    public void n(JsonWriter jsonWriter) throws IOException {

        // Produces a params object holding firstline with code set to kind; the map is handed to
        // K1.h_2.e before that object is closed.
        jsonWriter.name("params").beginObject();
        jsonWriter.name("firstline");
        {
            jsonWriter.beginObject();
            jsonWriter.name("code").value(this.kind);
            jsonWriter.endObject();
        }
        Map map = (Map) this.value;
        K1.h_2.e(jsonWriter, map);
        jsonWriter.endObject();
    }

    @Override
    public int i() {
        // Shares the lazy cache with f, so whichever of the two runs first triggers the codec
        // query.
        MediaCodecInfo[] infos = (MediaCodecInfo[]) this.value;
        if (infos == null) {
            MediaCodecList codecList = new MediaCodecList(this.kind);
            infos = codecList.getCodecInfos();
            this.value = infos;
        }
        return infos.length;
    }

    @Override
    public boolean l(String feature, MediaCodecInfo.CodecCapabilities capabilities) {
        // Unlike c, this asks whether the codec demands the feature rather than whether it
        // supports it.
        boolean result = capabilities.isFeatureRequired(feature);
        return result;
    }

    @Override
    public void onWorkProgress(int progress) {
        SoundFile soundFile = (SoundFile) this.value;
        ObjectTriple gainsLoad = soundFile.gainsLoad;

        // value must be the SoundFile being loaded; when no gainsLoad triple is attached, progress
        // is dropped.
        if (gainsLoad != null) {

            // first holds the last progress posted, second the fragment, and third the file named
            // in the update.
            Ref.IntRef ref = (Ref.IntRef) gainsLoad.first;
            // Only a value that differs from the stored one is recorded and posts an update, so
            // repeating the same value does nothing.
            if (progress != ref.element) {
                ref.element = progress;
                SoundFilesFragment fragment = (SoundFilesFragment) gainsLoad.second;
                MainActivity activity = fragment.getMainActivity();
                SoundFile updatedFile = (SoundFile) gainsLoad.third;

                // The update is posted with runOnUiThread because view work must run on the main
                // thread; kind is passed to the runnable unchanged.
                SoundFileUpdateRunnable runnable = new SoundFileUpdateRunnable(updatedFile, progress, fragment, this.kind);
                activity.runOnUiThread(runnable);
            }
        }
    }

    @Override
    public void onWorkFailed() {
        ObjectTriple gainsLoad = ((SoundFile) this.value).gainsLoad;
    }

    @Override
    public void onWorkDone(String outputPath) {
        SoundFile soundFile = (SoundFile) this.value;

        Buffer buffer = soundFile.buffer;
        int capacity = buffer.capacity();

        // One sample per four bytes, so a capacity of 4000 gives 1000 samples. The int view starts
        // at the buffer's current position and follows its byte order, and get throws
        // BufferUnderflowException if fewer ints remain than the array holds.
        soundFile.samples = new int[capacity / 4];

        ByteBuffer byteBuffer = soundFile.buffer;
        IntBuffer buff = byteBuffer.asIntBuffer();
        buff.get(soundFile.samples);



        ((Buffer) soundFile.buffer).clear();

        // clear only resets position and limit, so the reference is dropped here to let the bytes
        // be reclaimed now that samples holds them.
        soundFile.buffer = null;

        ObjectTriple gainsLoad = soundFile.gainsLoad;

        if (gainsLoad != null) {
            MainActivity activity = ((SoundFilesFragment) gainsLoad.second).getMainActivity();
            activity.updateSoundFile(soundFile, true);

            ArrayList arrayList = ((SoundFilesFragment) gainsLoad.second).getMainActivity().soundFiles;
            SoundFilesFragment fragment = (SoundFilesFragment) gainsLoad.second;

            boolean allReady = true;

            // Setting ready and scanning happen under the list's monitor. Of several files
            // finishing together, the one that enters last therefore sees every flag set.
            synchronized (arrayList) {
                soundFile.ready = true;
                ArrayList l = fragment.getMainActivity().soundFiles;
                Iterator iter = l.iterator();

                while (iter.hasNext()) {

                    Object obj = iter.next();
                    boolean ready = ((SoundFile) obj).ready;
                    if (!ready) {
                        allReady = false;
                        break;
                    }

                }
            }

            // every sound file is ready
            if (allReady) {

                Activity currentActivity = ((SoundFilesFragment) gainsLoad.second).getMainActivity();


                SoundFilesRunnable runnable = new SoundFilesRunnable((SoundFilesFragment) gainsLoad.second, 1);
                currentActivity.runOnUiThread(runnable);
            }
        }
    }

    /**
     * Lowercases every input string and hashes six-word windows of each line. It returns the bytes
     * chosen for the queued entries as URL-safe, unwrapped Base64; kind bounds the queue and value
     * must be the hasher.
     */
    public String computeHash(ArrayList arrayList) {


        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = arrayList.iterator();

        while (true) {
            if (!iterator.hasNext()) {

                break;
            }

            String obj = (String) iterator.next();
            // Locale.US keeps lowercasing independent of the device locale, for example avoiding
            // the dotless i under a Turkish locale.
            Locale locale = Locale.US;
            String lowerStr = obj.toLowerCase(locale);
            stringBuilder.append(lowerStr);
            stringBuilder.append('\n');
        }

        String allText = stringBuilder.toString();
        String regex = "\n";

        // Joining and splitting again also breaks an input string that contains newlines into
        // separate lines. The zero-length result arises only when every joined line is empty: two
        // empty strings give two newlines, which split to nothing.
        String[] text = allText.split(regex);
        if (text.length == 0) {
            return "";
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(4096);
        Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, Base64.NO_WRAP | Base64.URL_SAFE);

        com.google.android.gms.internal.ads.h_2 comparator = new com.google.android.gms.internal.ads.h_2(5);

        // PriorityQueue rejects an initial capacity below 1, so kind must be at least 1 here.
        PriorityQueue queue = new PriorityQueue(this.kind, comparator);

        for (int lineIndex = 0; lineIndex < text.length; lineIndex++) {

            String l = text[lineIndex];
            String[] words = g0_2.F(l, false);

            int wordCount = words.length;
            if (wordCount != 0) {

                // Lines with six or more words are hashed as sliding six-word windows; shorter
                // lines are hashed whole as one window.
                if (wordCount >= 6) {

                    long hash = c0_2.P(words, 6);
                    int maxEntries = this.kind;


                    String firstWindow = c0_2.y(words, 0, 6);
                    int windowLength = 6;
                    c0_2.M(maxEntries, hash, firstWindow, windowLength, queue);
                    // slide a six-word window, updating the rolling hash
                    for (int start = 1; start < words.length - 5; ++start) {

                        // Window start covers words[start..start+5]; words[start-1] leaves and words[start+5]
                        // enters. With 8 words the loop runs for start = 1 and 2, giving three
                        // windows with the first; with exactly 6 words it adds none.
                        int outgoingIndex = start - 1;
                        String outgoingWord = words[outgoingIndex];
                        int outgoingHash = g0_2.c(outgoingWord);

                        int incomingIndex = start + 5;

                        String incomingWord = words[incomingIndex];
                        int incomingHash = g0_2.c(incomingWord);
                        String window = c0_2.y(words, start, 6);
                        long base = 16785407L;
                        int exponent = 5;
                        long outgoingFactor = c0_2.c(exponent, base);

                        // Each step removes the outgoing word's term weighted by outgoingFactor,
                        // multiplies by the base, and adds the incoming word's term, all modulo
                        // 1073807359. Adding the modulus before subtracting keeps the difference
                        // non-negative, and the 2147483647 offset lifts negative int word hashes
                        // before the remainder, so hash stays within 0 to 1073807358.
                        long withoutOutgoing = (hash + 1073807359L - (outgoingHash + 2147483647L) % 1073807359L * outgoingFactor % 1073807359L) % 1073807359L * 16785407L % 1073807359;
                        long withIncoming = ((incomingHash + 2147483647L) % 1073807359) + withoutOutgoing;
                        hash = withIncoming % 1073807359;

                        c0_2.M(maxEntries, hash, window, wordCount, queue);
                    }
                } else {

                    int length = words.length;
                    long hash = c0_2.P(words, length);

                    int length2 = words.length;
                    int maxEntries = this.kind;


                    String firstWindow = c0_2.y(words, 0, length2);
                    c0_2.M(maxEntries, hash, firstWindow, length2, queue);
                }
            }
        }

        // A PriorityQueue iterator walks its internal heap layout, not sorted order, so the output
        // bytes follow that layout.
        Iterator iter = queue.iterator();

        while (iter.hasNext()) {
            Object element = iter.next();

            l6 pair = (l6) element;

            try {
                // Each queued l6 contributes the bytes k6.Z0 returns for its b field; the first
                // write failure is logged and stops the loop, leaving a shorter result.
                k6 hasher = (k6) this.value;
                long hashValue = pair.b;
                byte[] byteArray = hasher.Z0(hashValue);
                base64OutputStream.write(byteArray);

            } catch (IOException iOException) {
                AdLogger.error("Error while writing hash to byteStream", iOException);
                break;
            }
        }

        try {

            // Closing the Base64 stream flushes its last partial group and padding into the byte
            // stream, so it must happen before toString reads the result.
            base64OutputStream.close();
        } catch (IOException iOException) {
            AdLogger.error("HashManager: Unable to convert to Base64.", iOException);
        }
        try {

            byteArrayOutputStream.close();
            // Base64 output is plain ASCII, so converting with the default charset keeps it
            // intact.
            return byteArrayOutputStream.toString();

        } catch (IOException iOException) {
            AdLogger.error("HashManager: Unable to convert to Base64.", iOException);
        }
        return "";
    }

    public long getElement(int index) {
        // kind is the logical size, so an index at or above kind is rejected even when the backing
        // array is longer; with kind 3, index 3 throws.
        if (index < 0 || index >= kind) {
            String message = Helpers.indexMessage(index, this.kind, "Invalid index ", ", size is ");
            throw new IndexOutOfBoundsException(message);
        }


        long[] values = (long[]) value;
        return values[index];
    }

    // Reads a length-prefixed variable-length integer; a zero first byte yields Long.MIN_VALUE.
    public long readVarLong(V input) {
        Gv scratch = (Gv) this.value;

        byte[] elements = scratch.a;
        int requiredLen = 1;

        boolean allowEndOfInput = false;
        input.l(elements, 0, requiredLen, allowEndOfInput);
        // Example: a first byte of 0x41 (01000001) stops the scan at mask 64 with count 1.
        // Clearing that bit leaves 1, and one following byte 0x23 gives 0x0123, or 291, with kind
        // raised by 2.
        long result = scratch.a[0] & 0xFF;
        if (result != 0) {

            // the position of the first set bit gives the number of extra bytes
            int mask = 128;
            int count = 0;
            while ((result & mask) == 0) {
                mask >>= 1;
                count += 1;
            }

            // mask ^ -1 is ~mask, which clears the length marker bit so it is not part of the value.
            result = result & (mask ^ -1);
            input.l(scratch.a, 1, count, false);

            for (int index = 0; index < count; index++) {

                int first = scratch.a[index + 1] & 0xFF;

                result = (result << 8) + first;
            }

            int consumed = count + 1;
            // kind accumulates the bytes consumed across successful calls, so it acts as a running
            // input offset.
            this.kind = consumed + this.kind;
            return result;
        }
        return Long.MIN_VALUE;
    }

    @Override
    public boolean b() {
        // Returns true unconditionally.
        return true;
    }

    @Override
    public Object then(Task task) {
        Boolean resultBoolean;
        // On failure value is left untouched and FALSE is returned. On success the built event's
        // bytes are wrapped with the task result in an o_2, whose b field receives kind before d()
        // is called.
        if (task.isSuccessful()) {

            Bv logger = (Bv) task.getResult();
            q4 eventBuilder = (q4) this.value;
            v4 event = (v4) eventBuilder.c();
            byte[] eventBytes = event.d();

            o_2 logRequest = new o_2(logger, eventBytes);
            logRequest.b = this.kind;
            logRequest.d();
            resultBoolean = Boolean.TRUE;
        } else {
            resultBoolean = Boolean.FALSE;
        }
        return resultBoolean;
    }
}
