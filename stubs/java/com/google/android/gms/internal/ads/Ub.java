/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** The NativeAd implementation (zzbls): a = its engine, a.Q1() = destroy. Never created here. */
public final class Ub extends com.google.android.gms.ads.nativead.NativeAd {
    public final Engine a;

    public Ub(Engine engine) {
        this.a = engine;
    }

    @Override
    public void destroy() {
        try {
            a.Q1();
        } catch (RemoteException e) {
            logging.AdLogger.error("", e);
        }
    }

    public interface Engine {
        void Q1() throws RemoteException;
    }
}
