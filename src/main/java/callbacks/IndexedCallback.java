package callbacks;

import app.media.MediaAccessViewModel;
import app.media.SongQueryViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The MediaStore change listener of the audio lists (given to ContentChangeObserver, called with
 * selfChange): case 11 reloads MediaAccessViewModel's audios, case 12 SongQueryViewModel's songs.
 */
public final class IndexedCallback extends Lambda implements Function1 {
    public final Object owner;
    public final int kind;

    public IndexedCallback(Object owner, int kind) {
        super(1);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object selfChange) {
        if (kind == 11) {
            ((MediaAccessViewModel) owner).loadSongs();
        } else {
            ((SongQueryViewModel) owner).loadSongs();
        }
        return Unit.INSTANCE;
    }
}
