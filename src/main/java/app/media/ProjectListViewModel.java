package app.media;

import android.app.Application;
import android.database.Cursor;

import com.pellania.db.AppDb;
import data.Project;
import data.ProjectDao;

import java.util.ArrayList;

/**
 * Holds the project list state. An empty searchQuery means all projects are listed.
 */
public final class ProjectListViewModel extends androidx.lifecycle.a_2 {
    public androidx.lifecycle.I_2 projectsLiveData;
    public int sortOrder;
    public String searchQuery = "";

    public ProjectListViewModel(Application application) {
        super(application);
    }

    /**
     * Runs blocking database queries. Without a search it returns projects newest first. Otherwise
     * it returns those whose title contains searchQuery, in no set order.
     */
    public static final ArrayList queryProjects(ProjectListViewModel projectListViewModel) {
        Application application = projectListViewModel.d();
        t0.p_2 database = AppDb.instance;
        // Builds the database named appDb when there is no instance or when l() returns false.
        if (database == null || !database.l()) {
            Class<AppDb> dbClass = AppDb.class;
            synchronized (dbClass) {
                AppDb.instance = (AppDb) b4.b_2.m(application, dbClass, "appDb").b();
            }
        }
        AppDb appDb = AppDb.instance;
        K3.j_2.c(appDb);
        ProjectDao projectDao = appDb.getProjectDao();
        ArrayList list;
        // An empty query lists every project, ordered by date with the newest first.
        if (projectListViewModel.searchQuery.length() == 0) {
            t0.q_2 query = t0.q_2.g(0, "select * from project order by date DESC");
            t0.p_2 roomDb = (t0.p_2) projectDao.database;
            roomDb.b();
            Cursor cursor = R0.f_2.C(roomDb, query, false);
            try {
                int idIndex = I0.E_2.l(cursor, "id");
                int titleIndex = I0.E_2.l(cursor, "title");
                int sizeIndex = I0.E_2.l(cursor, "size");
                int thumbnailIndex = I0.E_2.l(cursor, "thumbnail");
                int pathIndex = I0.E_2.l(cursor, "path");
                int dateIndex = I0.E_2.l(cursor, "date");
                // The list is pre-sized to the row count.
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    Project project = new Project();
                    project.id = cursor.getInt(idIndex);
                    // Text columns map SQL NULL to null. id and date are read as plain numbers.
                    project.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                    project.size = cursor.isNull(sizeIndex) ? null : cursor.getString(sizeIndex);
                    project.thumbnail = cursor.isNull(thumbnailIndex) ? null : cursor.getString(thumbnailIndex);
                    project.path = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                    project.date = cursor.getLong(dateIndex);
                    list.add(project);
                }
            } finally {
                // The cursor is closed and i() is called even when reading a row throws.
                cursor.close();
                query.i();
            }
        } else {
            // Wildcards on both sides mean "mix" matches any title containing it. Any % or _ in
            // the search text acts as a wildcard too.
            String pattern = "%" + projectListViewModel.searchQuery + "%";
            // With no ORDER BY, SQLite returns search results in no specified order.
            t0.q_2 query = t0.q_2.g(1, "select * from project where title like ?");
            if (pattern == null) {
                query.h(1);
            } else {
                query.b(1, pattern);
            }
            t0.p_2 roomDb = (t0.p_2) projectDao.database;
            roomDb.b();
            Cursor cursor = R0.f_2.C(roomDb, query, false);
            try {
                int idIndex = I0.E_2.l(cursor, "id");
                int titleIndex = I0.E_2.l(cursor, "title");
                int sizeIndex = I0.E_2.l(cursor, "size");
                int thumbnailIndex = I0.E_2.l(cursor, "thumbnail");
                int pathIndex = I0.E_2.l(cursor, "path");
                int dateIndex = I0.E_2.l(cursor, "date");
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    Project project = new Project();
                    project.id = cursor.getInt(idIndex);
                    project.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                    project.size = cursor.isNull(sizeIndex) ? null : cursor.getString(sizeIndex);
                    project.thumbnail = cursor.isNull(thumbnailIndex) ? null : cursor.getString(thumbnailIndex);
                    project.path = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                    project.date = cursor.getLong(dateIndex);
                    list.add(project);
                }
            } finally {
                cursor.close();
                query.i();
            }
        }
        return list;
    }

    /**
     * Runs ProjectRefreshTask, which queries the projects and posts them to projectsLiveData.
     */
    public final void refreshProjects() {
        T3.u_2.k(androidx.lifecycle.X_2.h(this), T3.C_2.b, new ProjectRefreshTask(this, null), 2);
    }
}
