package com.pellania.fragments;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import app.media.ActionItem;
import app.media.MediaItem;
import app.media.SoundFilesAdapter;
import app.timeline.SoundFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Row actions of the sound-files list. kind 0: a view of a row was tapped (argument: the View);
 * kind 1: a row was tapped (argument: its position); both open the row's contextual menu.
 * kind 2: an item of that contextual menu was chosen (argument: the ActionItem) and is applied to
 * the row the menu was opened for.
 */
public final class SoundFilesItemAction implements Function1<Object, Unit> {
    private final SoundFilesFragment fragment;
    private final int kind;

    public SoundFilesItemAction(SoundFilesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object arg) {
        SoundFilesAdapter adapter = fragment.adapter;
        switch (kind) {
            case 0: {
                View view = (View) arg;
                // The row is the ancestor whose parent is the list itself.
                View row = view;
                ViewParent parent = row.getParent();
                while (parent instanceof View && !(parent instanceof RecyclerView)) {
                    row = (View) parent;
                    parent = row.getParent();
                }
                if (parent == null) {
                    return Unit.INSTANCE;
                }
                Integer position = adapter.getPositionOf(row);
                if (position != null) {
                    openMenu(adapter, view, position);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                int position = (Integer) arg;
                RecyclerView.ViewHolder holder =
                        adapter.getRecyclerView().findViewHolderForLayoutPosition(position);
                if (holder != null) {
                    openMenu(adapter, holder.itemView, position);
                }
                return Unit.INSTANCE;
            }
            default: {
                ActionItem item = (ActionItem) arg;
                fragment.getMainActivity().hideContextualMenu();
                int position = fragment.currentPosition;
                if (item.id == 2131362059) {
                    fragment.moveItem(position, true);
                } else if (item.id == 2131362058) {
                    fragment.moveItem(position, false);
                } else if (item.id == 2131362061) {
                    SoundFilesFragment.removeSoundFile(fragment, position);
                    // The adapter shows the list removeSoundFile took the row from.
                    adapter.notifyItemRemoved(position);
                } else if (item.id == 2131362057) {
                    SoundFile soundFile = (SoundFile) fragment.soundFilesSorted.get(position);
                    String path = soundFile.path;
                    String extension = path.substring(path.lastIndexOf(".") + 1);
                    fragment.getMainActivity().showAudioDetails(new MediaItem(soundFile.title,
                            extension, path, soundFile.mediaId, soundFile.external));
                }
                return Unit.INSTANCE;
            }
        }
    }

    private static void openMenu(SoundFilesAdapter adapter, View anchor, int position) {
        Function2<View, Integer, Unit> menu = adapter.getClickListener();
        if (menu != null) {
            menu.invoke(anchor, position);
        }
    }
}
