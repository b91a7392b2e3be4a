package app.media;

import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;

import projects.Project;

/**
 * One diff callback serves four item types, chosen by kind. 0 is songs, 1 is media items, 2 is
 * projects, and any other value is action items. Items must match the kind or the casts throw.
 */
public final class DiffCallback<T> extends DiffUtil.ItemCallback<T> {
    public final int kind;

    public DiffCallback(int i) {
        this.kind = i;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public final boolean areContentsTheSame(T oldItem, T newItem) {
        switch (this.kind) {
            case 0:
                SongEntry songEntry = (SongEntry) oldItem;
                SongEntry songEntry2 = (SongEntry) newItem;
                return Intrinsics.areEqual(songEntry.title, songEntry2.title);
            case 1:
                MediaItem mediaItem = (MediaItem) oldItem;
                MediaItem mediaItem2 = (MediaItem) newItem;
                return Intrinsics.areEqual(mediaItem.title, mediaItem2.title);
            case 2:
                Project project = (Project) oldItem;
                Project project2 = (Project) newItem;
                // A project also counts as changed when only its selection flips, so the row is
                // bound again.
                return Intrinsics.areEqual(project.title, project2.title) && project.selected == project2.selected;
            default:
                ActionItem actionItem = (ActionItem) oldItem;
                ActionItem actionItem2 = (ActionItem) newItem;
                return actionItem.enabled == actionItem2.enabled;
        }
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public final boolean areItemsTheSame(T oldItem, T newItem) {
        switch (this.kind) {
            case 0:
                SongEntry songEntry = (SongEntry) oldItem;
                SongEntry songEntry2 = (SongEntry) newItem;
                // -1 means the song has no id, so the path identifies it instead.
                long id = songEntry.id;
                return id != -1 ? id == songEntry2.id : Intrinsics.areEqual(songEntry.path, songEntry2.path);
            case 1:
                MediaItem mediaItem = (MediaItem) oldItem;
                MediaItem mediaItem2 = (MediaItem) newItem;
                long id2 = mediaItem.mediaId;
                return id2 != -1 ? id2 == mediaItem2.mediaId : Intrinsics.areEqual(mediaItem.path, mediaItem2.path);
            case 2:
                Project project = (Project) oldItem;
                Project project2 = (Project) newItem;
                return project.id == project2.id;
            default:
                ActionItem actionItem = (ActionItem) oldItem;
                ActionItem actionItem2 = (ActionItem) newItem;
                return actionItem.id == actionItem2.id;
        }
    }
}
