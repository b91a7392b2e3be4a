package app.actions;

import android.content.Context;
import android.net.Uri;

import app.media.FileCopier;

import com.pellania.db.AppDb;
import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.MainActivity;

import androidx.room.Room;

import helpers.UriSizeReader;

import java.io.File;
import java.io.InputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class ImportBackupTask extends SuspendLambda implements Function2<Object, Object, Object> {
	
	public final Ref.ObjectRef holder;
	public final MainFragment fragment;
	public final Uri uri;
	public final Ref.BooleanRef importResult;
	
	public ImportBackupTask(final Ref.ObjectRef holder, final MainFragment mainFragment, final Uri uri, final Ref.BooleanRef importResult, final Continuation continuation) {
		super(2, continuation);
		this.holder = holder;
		this.fragment = mainFragment;
		this.uri = uri;
		this.importResult = importResult;
	}
	
	@Override
	public final Continuation create(final Object obj, final Continuation continuation) {
		return new ImportBackupTask(this.holder, this.fragment, this.uri, this.importResult, continuation);
	}
	
	@Override
	public final Object invoke(final Object obj, final Object obj2) {
		final ImportBackupTask task = (ImportBackupTask) this.create(obj, (Continuation) obj2);
		final Unit unit = Unit.INSTANCE;
		task.invokeSuspend(unit);
		return unit;
	}
	
	@Override
	public final Object invokeSuspend(final Object obj) {
		ResultKt.throwOnFailure(obj);
		final MainFragment mainFragment = this.fragment;
		// The holder receives Unit on success or a failure result wrapping the thrown error.
		Object result;
		try {
			final Context context = mainFragment.getMainActivity();
			final File externalFilesDir = context.getExternalFilesDir(null);
			// Falls back to internal storage when external storage is unavailable.
			final File filesDir = externalFilesDir == null ? context.getFilesDir() : externalFilesDir;
			final File projectsDir = new File(filesDir, "Projects");
			if (!projectsDir.exists()) {
				projectsDir.mkdirs();
			}
			// A null stream skips the copy entirely and the result is still Unit.
			final InputStream openInputStream = mainFragment.getMainActivity().getContentResolver().openInputStream(this.uri);
			if (openInputStream != null) {
				try {
					final FileCopier fileCopier = new FileCopier();
					final MainActivity mainActivity = mainFragment.getMainActivity();
					final UriSizeReader sizeReader = new UriSizeReader(4, false);
					sizeReader.context = mainActivity;
					sizeReader.uri = this.uri;
					final long size = sizeReader.readSize();
					// Backdated by one second; this is the cutoff passed to deleteOldProjects on
					// cancel.
					final long startTime = System.currentTimeMillis() - 1000;
					// The target is the parent of Projects, that is filesDir; the outcome is also
					// stored in importResult.element.
					final boolean copied = this.importResult.element = fileCopier.unzip(openInputStream, projectsDir.getParent(), size, new MainFragmentAction(mainFragment, 2));
					// A cancelled copy takes precedence over its return value.
					if (FileCopier.cancelled) {
						MainFragment.deleteOldProjects(mainFragment, startTime);
					} else if (copied) {
						final MainActivity activity = mainFragment.getMainActivity();
						final AppDb current = AppDb.instance;
						// The database is rebuilt when missing or when it is closed, under the
						// class lock.
						if (current == null || !current.isOpen()) {
							synchronized (AppDb.class) {
								// Checked again under the lock, as another task may have built it meanwhile.
								if (AppDb.instance == null || !AppDb.instance.isOpen()) {
									AppDb.instance = Room.databaseBuilder(activity, AppDb.class, "appDb").build();
								}
							}
						}
						final AppDb db = AppDb.instance;
						// The table is emptied, then refilled from the restored project folders.
						db.getProjectDao().deleteAll();
						AppDb.rebuildProjects(mainFragment.getMainActivity());
					}
				} catch (Throwable t) {
					// On failure closeFinally receives the throwable before rethrowing; the success path
					// passes null.
					CloseableKt.closeFinally(openInputStream, t);
					throw t;
				}
				CloseableKt.closeFinally(openInputStream, null);
			}
			result = Unit.INSTANCE;
		} catch (Throwable e) {
			// Any error, including from opening the stream, becomes the holder's result instead of
			// propagating.
			result = ResultKt.createFailure(e);
		}
		this.holder.element = result;
		return Unit.INSTANCE;
	}
}
