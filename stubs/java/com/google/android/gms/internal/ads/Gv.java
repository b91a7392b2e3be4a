/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

/** Byte array reader (the SDK's copy of ExoPlayer's ParsableByteArray): a = data. */
public final class Gv {
    public byte[] a;
    private int position;
    private final int limit;

    public Gv(int length) {
        this.a = new byte[length];
        this.limit = length;
    }

    /** bytesLeft() */
    public int n() {
        return limit - position;
    }

    /** readInt(), big-endian */
    public int q() {
        int value = (a[position] & 0xFF) << 24 | (a[position + 1] & 0xFF) << 16
                | (a[position + 2] & 0xFF) << 8 | (a[position + 3] & 0xFF);
        position += 4;
        return value;
    }

    /** readUnsignedByte() */
    public int v() {
        return a[position++] & 0xFF;
    }
}
