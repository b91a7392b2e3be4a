/*
 * Holds the project list for a screen and refreshes it from the Room database named appDb.
 * refreshProjects launches ProjectRefreshTask on the IO dispatcher, which calls queryProjects and
 * posts the result to projectsLiveData. queryProjects opens or builds the shared AppDb.instance,
 * then reads either every project or only those matching searchQuery, turning each cursor row into
 * a Project.
 */
package app.media;

import android.app.Application;
import android.database.Cursor;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pellania.db.AppDb;
import dao.ProjectDao;
import projects.Project;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.List;

public final class ProjectListViewModel extends AndroidViewModel {
    /**
     * Must be assigned before refreshProjects runs; the refresh task throws if it is null.
     */
    public MutableLiveData<List<Project>> projectsLiveData;
    public int sortOrder;
    /**
     * Empty means no filter; a null value would make queryProjects throw on length().
     */
    public String searchQuery = "";

    public ProjectListViewModel(Application application) {
        super(application);
    }

    /**
     * Blocking; the refresh task calls it on the IO dispatcher.
     */
    public static final ArrayList queryProjects(ProjectListViewModel projectListViewModel) {
        Application application = projectListViewModel.getApplication();
        RoomDatabase database = AppDb.instance;
        // Builds the database named appDb when there is no instance or when it is not open.
        if (database == null || !database.isOpen()) {
            Class<AppDb> dbClass = AppDb.class;
            synchronized (dbClass) {
                // Checked again under the lock, as another task may have built it meanwhile.
                if (AppDb.instance == null || !AppDb.instance.isOpen()) {
                    // Room opens the database lazily, on the first query, not here.
                    AppDb.instance = (AppDb) Room.databaseBuilder(application, dbClass, "appDb").build();
                }
            }
        }
        AppDb appDb = AppDb.instance;
        Intrinsics.checkNotNull(appDb);
        ProjectDao projectDao = appDb.getProjectDao();
        ArrayList list;
        if (projectListViewModel.searchQuery.length() == 0) {
            Cursor cursor = projectDao.getAll();
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of
                // these columns. The indexes are looked up once, not for each row.
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int titleIndex = cursor.getColumnIndexOrThrow("title");
                int sizeIndex = cursor.getColumnIndexOrThrow("size");
                int thumbnailIndex = cursor.getColumnIndexOrThrow("thumbnail");
                int pathIndex = cursor.getColumnIndexOrThrow("path");
                int dateIndex = cursor.getColumnIndexOrThrow("date");
                // Capacity is preset to the row count, and rows keep the order in which the DAO
                // returns them.
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    Project project = new Project();
                    project.id = cursor.getInt(idIndex);
                    // Null text columns become null fields, while id and date are read as numbers.
                    project.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                    project.size = cursor.isNull(sizeIndex) ? null : cursor.getString(sizeIndex);
                    project.thumbnail = cursor.isNull(thumbnailIndex) ? null : cursor.getString(thumbnailIndex);
                    project.path = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                    project.date = cursor.getLong(dateIndex);
                    list.add(project);
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.close();
            }
        } else {
            // The query is wrapped for a contains match, so mix becomes %mix%. Any % or _ the user
            // types also acts as a LIKE wildcard.
            String pattern = "%" + projectListViewModel.searchQuery + "%";
            Cursor cursor = projectDao.search(pattern);
            try {
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int titleIndex = cursor.getColumnIndexOrThrow("title");
                int sizeIndex = cursor.getColumnIndexOrThrow("size");
                int thumbnailIndex = cursor.getColumnIndexOrThrow("thumbnail");
                int pathIndex = cursor.getColumnIndexOrThrow("path");
                int dateIndex = cursor.getColumnIndexOrThrow("date");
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
            }
        }
        return list;
    }

    public final void refreshProjects() {
        // Runs in viewModelScope, so the task is cancelled when the view model is cleared; the IO
        // dispatcher keeps the database work off the main thread.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ProjectRefreshTask(this, null));
    }
}
