package com.pellania.fragments;

import android.content.Context;
import android.view.View;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.e_2;
import com.pellania.musicjoiner.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The name the Java callers (RecordVoiceFragment, the list and selection actions, the views) use
 * for the helpers of com.bumptech.glide.e_2's companion (Kotlin callers see it as the typealias
 * com.bumptech.glide.AppHelpers). Each method only forwards.
 */
public final class AppHelpers {
    private AppHelpers() {
    }

    static void hideView(View view) { e_2.Companion.hideView(view); }

    static void showView(View view) { e_2.Companion.showView(view); }

    static void showDialog(FragmentActivity activity, AppCompatDialogFragment dialog, String tag) { e_2.Companion.showDialog(activity, dialog, tag); }

    static int getIntPreference(Context context, int defaultValue, String preference) { return e_2.Companion.getIntPreference(context, defaultValue, preference); }

    public static void enableView(View view) { e_2.Companion.enableView(view); }

    public static void disableAndDim(View view) { e_2.Companion.disableAndDim(view); }

    public static void setViewVisible(View view, boolean visible) { e_2.Companion.setViewVisible(view, visible); }

    public static int dpToPx(Context context, float dp) { return e_2.Companion.dpToPx(context, dp); }

    public static void setIntPreference(Context context, int value, String name) { e_2.Companion.setIntPreference(context, value, name); }

    public static void setStringPreference(Context context, String name, String value) { e_2.Companion.setStringPreference(context, name, value); }

    public static void setBooleanPreference(Context context, String name, boolean value) { e_2.Companion.setBooleanPreference(context, name, value); }

    static void showConfirmationDialogByResource(MainActivity activity, int messageId, Function0<Unit> onConfirm) { e_2.Companion.showConfirmationDialogByResource(activity, messageId, onConfirm); }
}
