package app.actions;

import android.widget.TextView;

import com.bumptech.glide.e_2;
import com.pellania.fragments.ChooseSongFragment;
import com.pellania.fragments.MyAudiosFragment;
import com.pellania.fragments.RecordingsFragment;

import app.media.MyAudiosAdapter;
import app.media.TrackListAdapter;
import app.paid.RecordingsBinding;
import com.pellania.musicjoiner.databinding.FragmentChooseSongBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Observer;

/**
 * Observer for song and audio lists. kind 0 expects a ChooseSongFragment, kind 1 a
 * MyAudiosFragment, and any other kind a RecordingsFragment. A fragment of another type makes the
 * cast throw ClassCastException.
 */
public final class ListResultObserver implements Observer {
    public final int kind;
    public final MainBaseFragment fragment;

    public ListResultObserver(MainBaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                ArrayList list = (ArrayList) value;
                ChooseSongFragment f = (ChooseSongFragment) fragment;
                Intrinsics.checkNotNullParameter(f, "this$0");
                Intrinsics.checkNotNullParameter(list, "arrayList");
                TrackListAdapter adapter = f.adapter;
                // The adapter must be assigned before the first emission. The throw helper always
                // throws, so the throw null after it is never reached.
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter.differ.submitList(list);
                // The wait indicator is hidden after every emission, including an empty list.
                f.getMainActivity().hidePleaseWait();
                boolean isEmpty = list.isEmpty();
                FragmentChooseSongBinding d = f.binding;
                // binding must still exist when the list arrives. An emission after the view is
                // gone throws NullPointerException here.
                Intrinsics.checkNotNull(d);
                TextView textView = (TextView) d.noAudiosMessage;
                Intrinsics.checkNotNullExpressionValue(textView, "noAudiosMessage");
                // The no-audios message is visible exactly when the list is empty.
                e_2.setViewVisible(textView, isEmpty);
                return;
            case 1:
                List list2 = (List) value;
                MyAudiosFragment f2 = (MyAudiosFragment) fragment;
                Intrinsics.checkNotNullParameter(f2, "this$0");
                Intrinsics.checkNotNullParameter(list2, "arrayList");
                MyAudiosAdapter adapter2 = f2.adapter;
                if (adapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter2.differ.submitList(list2);
                f2.getMainActivity().hidePleaseWait();
                boolean isEmpty2 = list2.isEmpty();
                RecordingsBinding d2 = f2.binding;
                Intrinsics.checkNotNull(d2);
                TextView textView2 = (TextView) d2.noAudiosMessage;
                Intrinsics.checkNotNullExpressionValue(textView2, "noAudiosMessage");
                e_2.setViewVisible(textView2, isEmpty2);
                // Both audio-list variants refresh the menu after the list changes, and the song
                // chooser does not.
                f2.updateMenu();
                return;
            default:
                List list3 = (List) value;
                RecordingsFragment f3 = (RecordingsFragment) fragment;
                Intrinsics.checkNotNullParameter(f3, "this$0");
                Intrinsics.checkNotNullParameter(list3, "arrayList");
                MyAudiosAdapter adapter3 = f3.adapter;
                if (adapter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter3.differ.submitList(list3);
                f3.getMainActivity().hidePleaseWait();
                boolean isEmpty3 = list3.isEmpty();
                RecordingsBinding d3 = f3.binding;
                Intrinsics.checkNotNull(d3);
                TextView textView3 = (TextView) d3.noAudiosMessage;
                Intrinsics.checkNotNullExpressionValue(textView3, "noAudiosMessage");
                e_2.setViewVisible(textView3, isEmpty3);
                f3.updateMenu();
                return;
        }
    }
}
