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
 * The name RecordVoiceFragment uses for the helpers of com.bumptech.glide.e_2's companion (Kotlin
 * callers see it as the typealias com.bumptech.glide.AppHelpers). Each method only forwards.
 */
final class AppHelpers {
    private AppHelpers() {
    }

    static void hideView(View view) { e_2.Companion.hideView(view); }

    static void showView(View view) { e_2.Companion.showView(view); }

    static void showDialog(FragmentActivity activity, AppCompatDialogFragment dialog, String tag) { e_2.Companion.showDialog(activity, dialog, tag); }

    static int getIntPreference(Context context, int defaultValue, String preference) { return e_2.Companion.getIntPreference(context, defaultValue, preference); }

    static void showConfirmationDialogByResource(MainActivity activity, int messageId, Function0<Unit> onConfirm) { e_2.Companion.showConfirmationDialogByResource(activity, messageId, onConfirm); }
}
