/*
 * Stand-in for the Mintegral SDK and its Google Mobile Ads adapter, which no registry here serves.
 * Nothing reaches a network.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** Binder wrapper of an adapter's InitializationCompleteCallback: callback. */
public class MediationAdapterWrapper {
    public final Callback callback;

    public MediationAdapterWrapper(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onInitializationSucceeded() throws RemoteException;

        void onInitializationFailed(String message) throws RemoteException;
    }
}
