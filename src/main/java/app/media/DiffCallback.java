package app.media;

import data.Project;

/**
 * One diff callback serves four item types, chosen by kind. 0 is songs, 1 is media items, 2 is
 * projects, and any other value is action items. Items must match the kind or the casts throw.
 */
public final class DiffCallback extends androidx.recyclerview.widget.d_2 {
    public final int kind;

    public DiffCallback(int i) {
        this.kind = i;
    }

    @Override // androidx.recyclerview.widget.d_2
    public final boolean a(Object oldItem, Object newItem) {
        switch (this.kind) {
            case 0:
                SongEntry songEntry = (SongEntry) oldItem;
                SongEntry songEntry2 = (SongEntry) newItem;
                return K3.j_2.a(songEntry.title, songEntry2.title);
            case 1:
                MediaItem mediaItem = (MediaItem) oldItem;
                MediaItem mediaItem2 = (MediaItem) newItem;
                return K3.j_2.a(mediaItem.title, mediaItem2.title);
            case 2:
                Project project = (Project) oldItem;
                Project project2 = (Project) newItem;
                // A project also counts as changed when only its selection flips, so the row is
                // bound again.
                return K3.j_2.a(project.title, project2.title) && project.selected == project2.selected;
            default:
                ActionItem actionItem = (ActionItem) oldItem;
                ActionItem actionItem2 = (ActionItem) newItem;
                return actionItem.checked == actionItem2.checked;
        }
    }

    @Override // androidx.recyclerview.widget.d_2
    public final boolean b(Object oldItem, Object newItem) {
        switch (this.kind) {
            case 0:
                SongEntry songEntry = (SongEntry) oldItem;
                SongEntry songEntry2 = (SongEntry) newItem;
                // -1 means the song has no id, so the path identifies it instead.
                long id = songEntry.id;
                return id != -1 ? id == songEntry2.id : K3.j_2.a(songEntry.path, songEntry2.path);
            case 1:
                MediaItem mediaItem = (MediaItem) oldItem;
                MediaItem mediaItem2 = (MediaItem) newItem;
                long id2 = mediaItem.id;
                return id2 != -1 ? id2 == mediaItem2.id : K3.j_2.a(mediaItem.path, mediaItem2.path);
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
