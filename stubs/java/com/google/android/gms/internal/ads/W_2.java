/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import java.lang.reflect.Constructor;

/** Extension loader (the SDK's copy of ExoPlayer's): i() = the extension's constructor. No extension is present. */
public final class W_2 {
    public Constructor i() throws ClassNotFoundException {
        throw new ClassNotFoundException("no extension");
    }
}
