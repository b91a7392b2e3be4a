/*
 * Builds a 16-bit PCM WAV with a canonical 44-byte header in memory and writes it to a file, and
 * reads one back by skipping those 44 bytes; constant makes the flat runs of samples the tests
 * use.
 */
package com.pellania.musicjoiner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Writes and reads the 16-bit PCM WAV files that the tests hand to the app. */
public final class Wav {
    private Wav() {
    }

    public static File write(File file, int rate, int channels, short[] samples) throws IOException {
        // The header plus two bytes per sample: 8000 mono samples give 16044 bytes, and a RIFF
        // size of 36 + 16000 = 16036.
        ByteBuffer b = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples.length * 2).put("WAVE".getBytes());
        // A 16-byte fmt chunk holding format 1 (PCM), the channel count, the rate, a byte rate of
        // rate × channels × 2, a block align of channels × 2, and 16 bits; samples for several
        // channels must come interleaved.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples.length * 2);
        for (short s : samples) {
            b.putShort(s);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    public static short[] constant(int count, int value) {
        short[] s = new short[count];
        // The value is narrowed to short, so values outside its range wrap.
        java.util.Arrays.fill(s, (short) value);
        return s;
    }

    public static short[] read(File file) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            // Takes the header to be exactly 44 bytes, as write makes it; any longer header would
            // be read as samples.
            byte[] data = new byte[(int) f.length() - 44];
            f.seek(44);
            f.readFully(data);
            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            short[] s = new short[data.length / 2];
            b.asShortBuffer().get(s);
            return s;
        }
    }
}
