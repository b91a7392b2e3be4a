/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, nothing is
 * shown and no network is touched.
 */
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

/** Web-view event dispatcher: e(event, json) dispatches, M(name, handler) registers a handler. */
public interface kf {
    void e(String event, JSONObject data);

    void M(String name, P9 handler);
}
