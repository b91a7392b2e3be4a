/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** Mediation listener (zzbsv): R0 = onAdFailedToLoad(error info), T = onAdFailedToLoadWithMessage, h = onAdFailedToLoad(code), I1 = onAdLoaded. */
public interface db {
    void R0(Object errorInfo) throws RemoteException;

    void T(int code, String message) throws RemoteException;

    void h(int code) throws RemoteException;

    void I1() throws RemoteException;
}
