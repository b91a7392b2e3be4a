package app.actions;

import android.content.Context;
import android.net.Uri;

import app.media.FileCopier;

import com.pellania.db.AppDb;
import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.MainActivity;

import dao.ProjectDaoImpl;

import helpers.ProjectStatement;
import helpers.UriSizeReader;

import java.io.File;
import java.io.InputStream;

public final class ImportAudioTask extends D3.f_2 implements J3.p_2 {
	
	public final K3.p_2 holder;
	public final MainFragment fragment;
	public final Uri uri;
	public final K3.m_2 importResult;
	
	public ImportAudioTask(final K3.p_2 holder, final MainFragment mainFragment, final Uri uri, final K3.m_2 importResult, final B3.d_2 continuation) {
		super(2, continuation);
		this.holder = holder;
		this.fragment = mainFragment;
		this.uri = uri;
		this.importResult = importResult;
	}
	
	@Override
	public final B3.d_2 f(final Object obj, final B3.d_2 continuation) {
		return new ImportAudioTask(this.holder, this.fragment, this.uri, this.importResult, continuation);
	}
	
	@Override
	public final Object h(final Object obj, final Object obj2) {
		final ImportAudioTask task = (ImportAudioTask) this.f(obj, (B3.d_2) obj2);
		final y3.j_2 unit = y3.j_2.a;
		task.j(unit);
		return unit;
	}
	
	@Override
	public final Object j(final Object obj) {
		a.a_2.C(obj);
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
					// stored in importResult.b.
					final boolean copied = this.importResult.b = fileCopier.copy(openInputStream, projectsDir.getParent(), size, new FragmentActionCallback(mainFragment, 2));
					// A cancelled copy takes precedence over its return value.
					if (FileCopier.cancelled) {
						MainFragment.deleteOldProjects(mainFragment, startTime);
					} else if (copied) {
						final MainActivity mainActivity2 = mainFragment.getMainActivity();
						final t0.p_2 current = AppDb.instance;
						// The database is rebuilt when missing or when l() is false, under the
						// class lock.
						if (current == null || !current.l()) {
							synchronized (AppDb.class) {
								AppDb.instance = (AppDb) b4.b_2.m(mainActivity2, AppDb.class, "appDb").b();
							}
						}
						final AppDb db = AppDb.instance;
						final ProjectDaoImpl dao = db.getProjectDao();
						final t0.p_2 database = (t0.p_2) dao.database;
						// The compiled statement runs between c() and o(); j() and n(compiled) sit
						// in finally blocks, so they run even if it throws.
						database.b();
						final r.k_2 statement = (ProjectStatement) dao.statement;
						final y0.j_2 compiled = statement.a();
						try {
							database.c();
							try {
								compiled.e();
								database.o();
							} finally {
								database.j();
							}
						} finally {
							statement.n(compiled);
						}
						com.bumptech.glide.f_2.K(mainFragment.getMainActivity());
					}
				} catch (Throwable t) {
					// On failure d receives the throwable before rethrowing; the success path
					// passes null.
					f2.a_2.d(openInputStream, t);
					throw t;
				}
				f2.a_2.d(openInputStream, null);
			}
			result = y3.j_2.a;
		} catch (Throwable e) {
			// Any error, including from opening the stream, becomes the holder's result instead of
			// propagating.
			result = a.a_2.g(e);
		}
		this.holder.b = result;
		return y3.j_2.a;
	}
}
