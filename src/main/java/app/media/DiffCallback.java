/*
 * Tells RecyclerView's DiffUtil which rows are the same item and whether they need binding again,
 * for one of four item types chosen by kind: 0 SongEntry, 1 MediaItem, 2 Project and any other
 * value ActionItem. The kind must match the list's item type, or the casts throw
 * ClassCastException.
 */
package app.media;

import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;

import projects.Project;

public final class DiffCallback<T> extends DiffUtil.ItemCallback<T> {
    public final int kind;

    public DiffCallback(int kind) {
        this.kind = kind;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public final boolean areContentsTheSame(T oldItem, T newItem) {
        // Only the fields compared below count as content, so a song or media item whose other
        // fields change keeps its old binding as long as its title is equal.
        switch (this.kind) {
            case 0:
                SongEntry oldSong = (SongEntry) oldItem;
                SongEntry newSong = (SongEntry) newItem;
                return Intrinsics.areEqual(oldSong.title, newSong.title);
            case 1:
                MediaItem oldMedia = (MediaItem) oldItem;
                MediaItem newMedia = (MediaItem) newItem;
                return Intrinsics.areEqual(oldMedia.title, newMedia.title);
            case 2:
                Project oldProject = (Project) oldItem;
                Project newProject = (Project) newItem;
                // The oldProject also counts as changed when only its selection flips, so the row is
                // bound again.
                return Intrinsics.areEqual(oldProject.title, newProject.title) && oldProject.selected == newProject.selected;
            default:
                ActionItem oldAction = (ActionItem) oldItem;
                ActionItem newAction = (ActionItem) newItem;
                // Action items compare only enabled as content, so only a change to that flag
                // rebinds them.
                return oldAction.enabled == newAction.enabled;
        }
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public final boolean areItemsTheSame(T oldItem, T newItem) {
        switch (this.kind) {
            case 0:
                SongEntry oldSong = (SongEntry) oldItem;
                SongEntry newSong = (SongEntry) newItem;
                long id = oldSong.id;
                // An id of -1 means the item has no id, and the path decides instead. Only the old
                // item's id is checked: if the old id is -1 and the paths are equal, the items
                // match whatever id the new item has.
                return id != -1 ? id == newSong.id : Intrinsics.areEqual(oldSong.path, newSong.path);
            case 1:
                MediaItem oldMedia = (MediaItem) oldItem;
                MediaItem newMedia = (MediaItem) newItem;
                long mediaId = oldMedia.mediaId;
                return mediaId != -1 ? mediaId == newMedia.mediaId : Intrinsics.areEqual(oldMedia.path, newMedia.path);
            case 2:
                Project oldProject = (Project) oldItem;
                Project newProject = (Project) newItem;
                return oldProject.id == newProject.id;
            default:
                ActionItem oldAction = (ActionItem) oldItem;
                ActionItem newAction = (ActionItem) newItem;
                return oldAction.id == newAction.id;
        }
    }
}
