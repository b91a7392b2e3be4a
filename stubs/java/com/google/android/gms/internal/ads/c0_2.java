/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import java.util.PriorityQueue;

/**
 * Rolling hash of the signal hasher, modulo 1073807359 with base 16785407: P = hash of the first n
 * words, y = join, M = keep the entry in the queue of the n lowest hashes, c = power.
 */
public final class c0_2 {
    private static final long MOD = 1073807359L;
    private static final long BASE = 16785407L;

    private c0_2() {}

    public static long P(String[] words, int count) {
        long hash = 0;
        for (int i = 0; i < count; i++) {
            hash = (hash * BASE % MOD + (g0_2.c(words[i]) + 2147483647L) % MOD) % MOD;
        }
        return hash;
    }

    public static String y(String[] words, int start, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < start + count && i < words.length; i++) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(words[i]);
        }
        return sb.toString();
    }

    public static void M(int capacity, long hash, String text, int length, PriorityQueue queue) {
        l6 entry = new l6(hash, text, length);
        if (queue.contains(entry)) {
            return;
        }
        queue.add(entry);
        if (queue.size() > capacity) {
            queue.poll();
        }
    }

    /** base^exponent modulo 1073807359 */
    public static long c(int exponent, long base) {
        long result = 1;
        for (int i = 0; i < exponent; i++) {
            result = result * (base % MOD) % MOD;
        }
        return result;
    }
}
