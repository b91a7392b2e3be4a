/*
 * Bundles several unrelated helpers into one class. Which one an instance acts as depends on the
 * constructor that built it. The two fields `handle` and `store` hold whatever that constructor
 * chose, and each method casts them to the types it expects, so calling a method on an instance
 * built by a different constructor fails with a ClassCastException. The roles are an app set id
 * pass-through, ViewPager inset merging, WorkManager preference access, lazy extension loading,
 * mediation ad-load callbacks, caption track setup and sample routing, SharedPreferences writes
 * that throw IOException when a commit fails, and JSON event dispatch.
 */
package app.util;

import crypto.CryptoHelper;
import logging.AdLogger;
import mediation.MediationResult;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.PreferenceDao;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.internal.ads.Fy;
import com.google.android.gms.internal.ads.Gv;
import com.google.android.gms.internal.ads.M2_2;
import com.google.android.gms.internal.ads.P9;
import com.google.android.gms.internal.ads.W_2;
import com.google.android.gms.internal.ads.Z_2;
import com.google.android.gms.internal.ads.b0_2;
import com.google.android.gms.internal.ads.c2_2;
import com.google.android.gms.internal.ads.db;
import com.google.android.gms.internal.ads.g0_2;
import com.google.android.gms.internal.ads.kf;
import com.google.android.gms.internal.ads.lb;
import com.google.android.gms.internal.ads.ob;
import com.google.android.gms.internal.ads.v0_2;
import com.google.android.gms.internal.ads.wD;
import com.google.android.gms.internal.ads.x3_2;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryHelper
    implements AppSetIdClient,
        OnApplyWindowInsetsListener,
        MediationAdLoadCallback,
        Fy {
  public static LibraryHelper instance;
  /**
   * Set exactly once by every constructor; its runtime type tells which role the instance plays.
   */
  public final Object handle;
  /**
   * Stays null for the kind-13 and default branches of the int constructor, so methods that read
   * it don't work on those instances.
   */
  public Object store;

  // 11: the ad SDK's storage preferences, 13: plain context, otherwise the app set id client.
  public LibraryHelper(Context context, int kind) {
    switch (kind) {
        case 11:
            this.handle = context.getPackageName();
            // The package name is kept only to label error messages.
            this.store = context.getSharedPreferences("paid_storage_sp", Context.MODE_PRIVATE);
            return;
        case 13:
            this.handle = context;
            return;
        default:
            this.handle = AppSet.getClient(context);
            return;
    }
  }

  /**
   * The arguments are in the reverse order of the fields: the first argument becomes `store`, the
   * second `handle`.
   */
  public LibraryHelper(Object store, Object handle) {
    this.handle = handle;
    this.store = store;
  }

  public LibraryHelper(boolean flag, Object handle, Object store) {
    this.handle = handle;
    this.store = store;
  }

  public LibraryHelper(MediaCodec.CryptoInfo cryptoInfo) {
    this.handle = cryptoInfo;
    this.store = CryptoHelper.newPattern();
  }

  /**
   * The flag starts false and is set true once the extension class turns out to be missing;
   * createExtractor also uses this object as its lock.
   */
  public LibraryHelper(W_2 extensionLoader) {
    this.handle = extensionLoader;
    this.store = new AtomicBoolean(false);
  }

  /**
   * One empty slot per format in the list; configureCaptionTracks fills the slots and
   * processSample hands the whole array on.
   */
  public LibraryHelper(List list) {
    this.handle = list;
    this.store = new v0_2[list.size()];
  }

  public LibraryHelper() {
    GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
    this.handle = new SparseIntArray();
    this.store = availability;
  }

  public LibraryHelper(AppCompatActivity activity) {
    this.handle = activity;
    this.store = activity.getSharedPreferences("AppRater", Context.MODE_PRIVATE);
  }

  /**
   * The DAO is fetched once here and reused by getLongValue and insertPreference.
   */
  public LibraryHelper(WorkDatabase workDatabase) {
    this.handle = workDatabase;
    this.store = workDatabase.preferenceDao();
  }

  /**
   * The Rect is reused as scratch space on every inset pass instead of being allocated each time.
   */
  public LibraryHelper(ViewPager pager) {
    this.store = pager;
    this.handle = new Rect();
  }

  /**
   * Works only when `handle` is a String and `store` a P9, as set through one of the two-Object
   * constructors.
   */
  @Override
  public void e(Object object) {
    ((kf) object).M((String) this.handle, (P9) this.store);
  }

  @Override
  public Task getAppSetIdInfo() {
    // Only instances from the default branch of the int constructor hold an AppSetIdClient here.
    return ((AppSetIdClient) this.handle).getAppSetIdInfo();
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    // The pager applies the insets first; if that consumes them, they are returned as they are and
    // no child is visited.
    WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, insets);
    if (applied.isConsumed()) {
        return applied;
    }
    // The rect starts as the pager's insets, and each child can only lower a side through
    // Math.min. Example: top is 24 and two children return 24 and 0, so the final top is 0.
    Rect rect = (Rect) this.handle;
    rect.left = applied.getSystemWindowInsetLeft();
    rect.top = applied.getSystemWindowInsetTop();
    rect.right = applied.getSystemWindowInsetRight();
    rect.bottom = applied.getSystemWindowInsetBottom();
    ViewPager pager = (ViewPager) this.store;
    int childCount = pager.getChildCount();
    for (int i = 0; i < childCount; i++) {
        // Every child receives the same `applied` insets, so one child's consumption does not
        // change what the next child sees.
        WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied);
        rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
        rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
        rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
        rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
    }
    // The result reports, for each side, the smallest inset any child left unconsumed.
    return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
  }

  public Long getLongValue(String key) {
    return ((PreferenceDao) this.store).getLongValue(key);
  }

  @Override
  public void h(Throwable throwable) {
  }

  public void insertPreference(Preference preference) {
    ((PreferenceDao) this.store).insertPreference(preference);
  }

  /**
   * The flag check and the constructor lookup run under the AtomicBoolean's lock, so concurrent
   * callers don't repeat a lookup that already failed. A ClassNotFoundException makes every later
   * call return null without looking again. Any other exception leaves the flag false, so the next
   * call tries again.
   */
  public Z_2 createExtractor(Object... args) {
    Constructor constructor;
    synchronized (((AtomicBoolean) this.store)) {
        if (((AtomicBoolean) this.store).get()) {
            constructor = null;
        } else {
            try {
                constructor = ((W_2) this.handle).i();
            } catch (ClassNotFoundException e) {
                // Extension is not available; remember it and stop trying.
                ((AtomicBoolean) this.store).set(true);
                constructor = null;
            } catch (Exception e) {
                throw new RuntimeException("Error instantiating extension", e);
            }
        }
    }
    if (constructor == null) {
        return null;
    }
    // Instantiation happens outside the lock; `args` are passed straight to the extension
    // constructor.
    try {
        return (Z_2) constructor.newInstance(args);
    } catch (Exception e) {
        throw new IllegalStateException("Unexpected error creating extractor", e);
    }
  }

  @Override
  public void onFailure(AdError initError) {
    // The callback is notified three ways in order; a RemoteException from any of the calls skips
    // the ones after it and is only logged.
    db callback = (db) this.handle;
    try {
        ob adapter = (ob) this.store;
        String canonicalName = adapter.b.getClass().getCanonicalName();
        AdLogger.info(canonicalName + "failed to loaded mediation ad: ErrorCode = " + initError.getCode() + ". ErrorMessage = " + initError.getMessage() + ". ErrorDomain = " + initError.getDomain());
        callback.R0(initError.toErrorInfo());
        callback.T(initError.getCode(), initError.getMessage());
        callback.h(initError.getCode());
    } catch (RemoteException e) {
        AdLogger.error("", e);
    }
  }

  @Override
  public Object onSuccess(Object value) {
    // Assigning the ad to `g` on the adapter happens inside the try, but `lb` is returned whether
    // or not the listener call succeeds.
    db callback = (db) this.handle;
    MediationResult result = (MediationResult) value;
    try {
        ((ob) this.store).g = result.getAd();
        // The ad is stored before the listener is told it loaded. The callback wrapper is returned
        // even if that call failed.
        callback.I1();
    } catch (RemoteException e) {
        AdLogger.error("", e);
    }
    return new lb(callback);
  }

  public void processSample(long timeUs, Gv data) {
    // Returns before reading anything when data.n() is below 9; otherwise it reads two q() values
    // and one v() value in that order.
    if (data.n() < 9) {
        return;
    }
    int countryCode = data.q();
    int userIdentifier = data.q();
    int userDataType = data.v();
    // ATSC caption data: US country code, "GA94" identifier, cc_data user data type.
    if (countryCode == 434 && userIdentifier == 1195456820 && userDataType == 3) {
        // configureCaptionTracks must run first, or the array passed here still holds nulls.
        wD.g(timeUs, data, (v0_2[]) this.store);
    }
  }

  public void removePreference(String key) throws IOException {
    // commit() writes synchronously and reports success, and a false result is turned into an
    // IOException naming the key and the package.
    if (!((SharedPreferences) this.store).edit().remove(key).commit()) {
        StringBuilder message = new StringBuilder("Failed to remove " + key + " for app ");
        message.append((String) this.handle);
        throw new IOException(message.toString());
    }
  }

  public void sendErrorEvent(String message) {
    try {
        // `action` comes from `store` as a String, so this needs an instance whose `store` is a
        // String.
        JSONObject event = new JSONObject().put("message", message).put("action", (String) this.store);
        kf target = (kf) this.handle;
        // Only this sender checks for a null target; the other send methods cast `handle` and call
        // it directly.
        if (target != null) {
            target.e("onError", event);
        }
    } catch (JSONException e) {
        AdLogger.error("Error occurred while dispatching error event.", e);
    }
  }

  public void sendScreenInfo(int width, int height, int maxSizeWidth, int maxSizeHeight, float density, int rotation) {
    // A JSONException is logged and swallowed, so the caller gets no sign that the event was not
    // sent; the same holds for the other senders.
    try {
        ((kf) this.handle).e("onScreenInfoChanged", new JSONObject().put("width", width).put("height", height).put("maxSizeWidth", maxSizeWidth).put("maxSizeHeight", maxSizeHeight).put("density", density).put("rotation", rotation));
    } catch (JSONException e) {
        AdLogger.error("Error occurred while obtaining screen information.", e);
    }
  }

  public void sendSizeChanged(int x, int y, int width, int height) {
    try {
        ((kf) this.handle).e("onSizeChanged", new JSONObject().put("x", x).put("y", y).put("width", width).put("height", height));
        return;
    } catch (JSONException e) {
        AdLogger.error("Error occurred while dispatching size change.", e);
    }
  }

  public void sendStateChanged(String state) {
    try {
        ((kf) this.handle).e("onStateChanged", new JSONObject().put("state", state));
    } catch (JSONException e) {
        AdLogger.error("Error occurred while dispatching state change.", e);
    }
  }

  /**
   * Only String, Long and Boolean values can be stored. Any other type is logged and treated as a
   * failed commit. Example: passing Integer 5 logs "Unexpected object class" and then throws
   * IOException "Failed to store <key> for app <package>".
   */
  public void storePreference(Object object, String key) throws IOException {
    boolean commit;
    String packageName = (String) this.handle;
    SharedPreferences sharedPreferences = (SharedPreferences) this.store;
    if (object instanceof String) {
        commit = sharedPreferences.edit().putString(key, (String) object).commit();
    } else if (object instanceof Long) {
        commit = sharedPreferences.edit().putLong(key, ((Long) object).longValue()).commit();
    } else if (object instanceof Boolean) {
        commit = sharedPreferences.edit().putBoolean(key, ((Boolean) object).booleanValue()).commit();
    } else {
        Log.e("PaidLifecycleSPHandler", "Unexpected object class " + object.getClass() + " for app " + packageName);
        commit = false;
    }
    if (!commit) {
        throw new IOException("Failed to store " + key + " for app " + packageName);
    }
  }

  /**
   * Walks the format list and the output array together by index; both have the same length
   * because the List constructor sized the array from the list.
   */
  public void configureCaptionTracks(b0_2 output, x3_2 idGenerator) {
    int i = 0;
    while (true) {
        v0_2[] trackOutputs = (v0_2[]) this.store;
        if (i >= trackOutputs.length) {
            return;
        }
        // a() and b() run before `d` is read for the new track; b() runs again before `e` is read
        // as the format id.
        idGenerator.a();
        idGenerator.b();
        v0_2 trackOutput = output.n(idGenerator.d, 3);
        M2_2 format = (M2_2) ((List) this.handle).get(i);
        String mimeType = format.m;
        boolean isCea608 = "application/cea-608".equals(mimeType);
        boolean isCaptionType = true;
        if (!isCea608 && !"application/cea-708".equals(mimeType)) {
            isCaptionType = false;
        }
        // Passes whether the MIME type is CEA-608 or CEA-708 to g0_2.W, together with a message
        // naming the type that was given.
        g0_2.W("Invalid closed caption MIME type provided: ".concat(String.valueOf(mimeType)), isCaptionType);
        c2_2 builder = new c2_2();
        idGenerator.b();
        builder.a = idGenerator.e;
        builder.f(mimeType);
        // The new format copies four fields from the source format and gets the validated MIME
        // type and the generated id.
        builder.e = format.e;
        builder.d = format.d;
        builder.D = format.E;
        builder.n = format.o;
        trackOutput.d(new M2_2(builder));
        // The slot is filled only after the track has its format, so processSample sees configured
        // outputs.
        trackOutputs[i] = trackOutput;
        i++;
    }
  }
}
