/*
 * Typed navigation arguments for the audio list screen, holding one goBackToRoot flag read from a
 * Bundle. Two instances are equal when their flags are equal.
 */
package app.actions;

import android.os.Bundle;

import androidx.navigation.NavArgs;
import kotlin.jvm.internal.Intrinsics;

public final class MyAudiosFragmentArgs implements NavArgs {

    public final boolean goBackToRoot;

    public MyAudiosFragmentArgs(boolean goBackToRoot) {
        this.goBackToRoot = goBackToRoot;
    }

    public static final MyAudiosFragmentArgs fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // The class loader is set on the bundle before any value is read from it.
        bundle.setClassLoader(MyAudiosFragmentArgs.class.getClassLoader());
        // The key is mandatory: a bundle without it throws, even though getBoolean alone would
        // quietly return false.
        if (!bundle.containsKey("goBackToRoot")) {
            throw new IllegalArgumentException("Required argument \"goBackToRoot\" is missing and does not have an android:defaultValue");
        }
        return new MyAudiosFragmentArgs(bundle.getBoolean("goBackToRoot"));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MyAudiosFragmentArgs)) {
            return false;
        }
        return this.goBackToRoot == ((MyAudiosFragmentArgs) obj).goBackToRoot;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so this agrees
        // with equals.
        return this.goBackToRoot ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "MyAudiosFragmentArgs(goBackToRoot=" + this.goBackToRoot + ")";
    }
}
