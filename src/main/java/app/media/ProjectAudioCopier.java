/*
 * Moves each MediaItem's audio into the app's currProj/audio folder, run as a coroutine body. Each
 * item's path is rewritten in place. It becomes the copy when the file sits in another folder and
 * its MediaStore Uri streams fully. It is kept when the file is already in that folder. It becomes
 * an empty string when the file is missing, empty or cannot be copied. counter, shared with the
 * caller, counts kept and copied items, and the view model's progress gets a percentage after each
 * item.
 */
package app.media;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import app.audio.MediaUtils;
import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Changes the caller's list items in place; create hands the same list and counter to each new
 * instance.
 */
public final class ProjectAudioCopier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Ref.IntRef counter;
    public final List items;
    public final ImportViewModel viewModel;

    public ProjectAudioCopier(ImportViewModel importViewModel, List list, Ref.IntRef counter, Continuation continuation) {
        super(2, continuation);
        this.viewModel = importViewModel;
        this.items = list;
        this.counter = counter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ProjectAudioCopier(this.viewModel, this.items, this.counter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ProjectAudioCopier) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ImportViewModel importViewModel = this.viewModel;
        // mkdirs also makes the missing parent folders of currProj/audio.
        File audioDir = new File(importViewModel.getApplication().getFilesDir(), "currProj/audio");
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        String absolutePath = audioDir.getAbsolutePath();
        List list = this.items;
        int index = 0;
        for (Object item : list) {
            int next = index + 1;
            // index only goes negative after passing Integer.MAX_VALUE items, and then iteration
            // stops with an exception.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            MediaItem mediaItem = (MediaItem) item;
            File source = new File(mediaItem.path);
            Intrinsics.checkNotNull(absolutePath);
            // A free name is chosen before any checks, with the item's artist field as the second
            // argument; a file is written there only in the copy branch.
            String availableAudioName = MediaUtils.getAvailableAudioName(absolutePath, mediaItem.artist);
            File target = new File(absolutePath, availableAudioName);
            // files outside the project's audio folder are copied into it
            copy:
            if (source.exists()) {
                // A zero-length source counts as a failure: path is cleared and counter does not
                // grow.
                if (source.length() == 0) {
                    mediaItem.path = "";
                } else {
                    File parentFile = source.getParentFile();
                    Ref.IntRef counter = this.counter;
                    // A parent equal to the project folder means the file is kept as it is; a null
                    // parent is also counted as kept.
                    if (parentFile != null && !parentFile.equals(target.getParentFile())) {
                        Context context = importViewModel.getApplication();
                        // The bytes come from the item's MediaStore Uri, not from the source path
                        // itself.
                        Uri uri = mediaItem.getMediaStoreUri();
                        try {
                            InputStream inputStream = context.getContentResolver().openInputStream(uri);
                            // Without a stream there is nothing to copy, so the item fails as an
                            // unreadable one does, and no empty target is made.
                            if (inputStream == null) {
                                mediaItem.path = "";
                                break copy;
                            }
                            // Both streams are closed when a read or a write throws too.
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(target);
                                try {
                                    // Copies in 8192-byte chunks until read gives -1.
                                    byte[] buffer = new byte[8192];
                                    int read = inputStream.read(buffer);
                                    while (read >= 0) {
                                        fileOutputStream.write(buffer, 0, read);
                                        read = inputStream.read(buffer);
                                    }
                                } finally {
                                    fileOutputStream.close();
                                }
                            } finally {
                                inputStream.close();
                            }
                        } catch (Exception e) {
                            // Any failure to open, read or write clears the path, and the item is
                            // not counted.
                            e.printStackTrace();
                            mediaItem.path = "";
                            break copy;
                        }
                        String copiedPath = target.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(copiedPath, "getAbsolutePath(...)");
                        // Only after a full copy does path move to the copy and counter grow.
                        mediaItem.path = copiedPath;
                        counter.element++;
                    } else {
                        counter.element++;
                    }
                }
            } else {
                mediaItem.path = "";
            }
            // Progress is next over the list size as a percentage, e.g. item 2 of 8 posts 25;
            // postValue lets this run off the main thread.
            importViewModel.getProgress().postValue(Integer.valueOf((int) ((float) next / list.size() * 100)));
            index = next;
        }
        return Unit.INSTANCE;
    }
}
