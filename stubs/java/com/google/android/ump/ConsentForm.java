/*
 * Stand-in for the Google User Messaging Platform (UMP) SDK, which no registry here serves. Consent
 * never needs a form, and no network is touched.
 */
package com.google.android.ump;

import android.app.Activity;

/** A consent form; none is ever available here. */
public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
