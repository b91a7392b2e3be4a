/*
 * Supplies a fragment's argument Bundle on demand as a no-argument Kotlin function. If the
 * fragment has no arguments, it throws IllegalStateException. The variant given to the constructor
 * picks a switch branch, but both branches do the same lookup and throw the same message.
 */
package app.actions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentArgumentsProvider extends Lambda implements Function0 {
    // Selects which of the two argument lookups this instance performs.
    public final int variant;
    public final Fragment fragment;

    public FragmentArgumentsProvider(Fragment fragment, int variant) {
        // super(0) declares the function's arity, so invoke takes no arguments.
        super(0);
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                Fragment fragment = this.fragment;
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    return arguments;
                }
                // The message includes the fragment's toString, so the exception names the
                // fragment that lacked arguments.
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            }
            default: {
                Fragment fragment = this.fragment;
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    return arguments;
                }
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            }
        }
    }
}
