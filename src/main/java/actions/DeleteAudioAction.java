package actions;

import app.actions.MainBaseFragment;
import app.media.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Confirm action of "delete this audio?" on the list screens, for the path without a MediaStore
 * delete request (below API 30, or an audio with no media id): MainActivity.loadSong asks for the
 * write permission, deletes the file and reloads the list. Case 2 comes from My audios
 * (MyAudiosFragmentHandler), case 3 from Recordings (RecordingsActionLambda); both do the same.
 */
public final class DeleteAudioAction implements Function0<Unit> {
    public final MediaItem song;
    public final int kind;
    public final MainBaseFragment fragment;

    public DeleteAudioAction(MediaItem song, int kind, MainBaseFragment fragment) {
        this.song = song;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        fragment.getMainActivity().loadSong(song);
        return Unit.INSTANCE;
    }
}
