/*
 * LiveData observer that shows a newly published list in one of three list screens, picked by
 * kind: 0 for ChooseSongFragment, 1 for MyAudiosFragment and any other value for
 * RecordingsFragment. Each branch hands the list to its adapter's differ, hides the wait indicator
 * and shows the empty message only when the list is empty. The two audio list screens also refresh
 * their menu.
 */
package app.actions;

import android.widget.TextView;

import app.util.AppHelpers;
import com.pellania.fragments.ChooseSongFragment;
import com.pellania.fragments.MyAudiosFragment;
import com.pellania.fragments.RecordingsFragment;

import app.media.MyAudiosAdapter;
import app.media.ChooseSongAdapter;
import com.pellania.musicjoiner.databinding.FragmentAudioListBinding;
import com.pellania.musicjoiner.databinding.FragmentChooseSongBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Observer;

public final class ListResultObserver implements Observer {
    public final int kind;
    /**
     * The fragment is stored as MainBaseFragment and cast in each branch, so kind must match the
     * fragment's class or onChanged throws ClassCastException.
     */
    public final MainBaseFragment fragment;

    public ListResultObserver(MainBaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                // Kind 0 casts the value to ArrayList and the other kinds only to List; a null
                // value fails checkNotNullParameter.
                ArrayList list = (ArrayList) value;
                ChooseSongFragment chooseSongFragment = (ChooseSongFragment) fragment;
                Intrinsics.checkNotNullParameter(chooseSongFragment, "this$0");
                Intrinsics.checkNotNullParameter(list, "arrayList");
                ChooseSongAdapter adapter = chooseSongFragment.adapter;
                // adapter is late-initialised, so a value that arrives before the fragment sets it
                // throws UninitializedPropertyAccessException.
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // submitList lets the differ work out the changes against the previous list
                // instead of rebinding every row.
                adapter.differ.submitList(list);
                chooseSongFragment.getMainActivity().hidePleaseWait();
                // Emptiness is read from the list just submitted; for example, an empty list makes
                // noAudiosMessage visible and a list of 3 hides it.
                boolean isEmpty = list.isEmpty();
                FragmentChooseSongBinding chooseSongBinding = chooseSongFragment.binding;
                // binding is nullable here, and checkNotNull throws if it is null when the value
                // arrives.
                Intrinsics.checkNotNull(chooseSongBinding);
                TextView textView = chooseSongBinding.noAudiosMessage;
                Intrinsics.checkNotNullExpressionValue(textView, "noAudiosMessage");
                AppHelpers.setViewVisible(textView, isEmpty);
                return;
            case 1:
                List list2 = (List) value;
                MyAudiosFragment myAudiosFragment = (MyAudiosFragment) fragment;
                Intrinsics.checkNotNullParameter(myAudiosFragment, "this$0");
                Intrinsics.checkNotNullParameter(list2, "arrayList");
                MyAudiosAdapter adapter2 = myAudiosFragment.adapter;
                if (adapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter2.differ.submitList(list2);
                myAudiosFragment.getMainActivity().hidePleaseWait();
                boolean isEmpty2 = list2.isEmpty();
                FragmentAudioListBinding myAudiosBinding = myAudiosFragment.binding;
                Intrinsics.checkNotNull(myAudiosBinding);
                TextView textView2 = myAudiosBinding.noAudiosMessage;
                Intrinsics.checkNotNullExpressionValue(textView2, "noAudiosMessage");
                AppHelpers.setViewVisible(textView2, isEmpty2);
                // updateMenu runs last, after the list and the empty message have been updated.
                myAudiosFragment.updateMenu();
                return;
            default:
                // These are the same steps as kind 1, applied to the recordings screen.
                List list3 = (List) value;
                RecordingsFragment recordingsFragment = (RecordingsFragment) fragment;
                Intrinsics.checkNotNullParameter(recordingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(list3, "arrayList");
                MyAudiosAdapter adapter3 = recordingsFragment.adapter;
                if (adapter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter3.differ.submitList(list3);
                recordingsFragment.getMainActivity().hidePleaseWait();
                boolean isEmpty3 = list3.isEmpty();
                FragmentAudioListBinding recordingsBinding = recordingsFragment.binding;
                Intrinsics.checkNotNull(recordingsBinding);
                TextView textView3 = recordingsBinding.noAudiosMessage;
                Intrinsics.checkNotNullExpressionValue(textView3, "noAudiosMessage");
                AppHelpers.setViewVisible(textView3, isEmpty3);
                recordingsFragment.updateMenu();
                return;
        }
    }
}
