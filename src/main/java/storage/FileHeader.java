/*
 * An immutable header holding sample rate, channel count, data size and timestamp, kept in its own
 * small binary file. write stores int, int, long, long in that order through DataOutputStream, and
 * read reads them back in the same order, so a header written and read again compares equal.
 * Equality and hash cover all four fields.
 */
package storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class FileHeader {
    public final int sampleRate;
    public final int channelCount;
    public final long dataSize;
    public final long timestamp;

    /**
     * The parameter order differs from the field and file order, as dataSize comes first; callers
     * must pass values in this order.
     */
    public FileHeader(long dataSize, int sampleRate, int channelCount, long timestamp) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.dataSize = dataSize;
        this.timestamp = timestamp;
    }

    public static FileHeader read(File file) throws IOException {
        // The stream is closed on both success and failure; a file shorter than 24 bytes ends in
        // an EOFException.
        try (DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file))) {
            int sampleRate = dataInputStream.readInt();
            int channelCount = dataInputStream.readInt();
            long dataSize = dataInputStream.readLong();
            // dataSize is read before this call, so the last long read here is the timestamp.
            return new FileHeader(dataSize, sampleRate, channelCount, dataInputStream.readLong());
        }
    }

    public final void write(File file) throws IOException {
        // Any existing file is removed first and written from scratch; e.g. sampleRate 44100 and
        // channelCount 2 take 4 + 4 bytes, then 8 + 8 for the longs, 24 bytes in all.
        file.delete();
        try (DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file))) {
            dataOutputStream.writeInt(this.sampleRate);
            dataOutputStream.writeInt(this.channelCount);
            dataOutputStream.writeLong(this.dataSize);
            dataOutputStream.writeLong(this.timestamp);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof FileHeader)) {
            return false;
        }
        FileHeader fileHeader = (FileHeader) obj;
        return this.channelCount == fileHeader.channelCount && this.dataSize == fileHeader.dataSize && this.sampleRate == fileHeader.sampleRate && this.timestamp == fileHeader.timestamp;
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields equals compares, so equal headers get equal hashes.
        return Objects.hash(this.channelCount, this.dataSize, this.sampleRate, this.timestamp);
    }
}
