/*
 * Gives the app's code plain methods over the Room table Project, using five statement objects
 * built once in the constructor from the database passed in. Each write method first asserts it is
 * not inside a suspending transaction, then begins a transaction, runs its statement, marks
 * success and ends the transaction in finally, so a thrown exception leaves the write uncommitted.
 * Reads return raw Cursors that the caller must close. The insert and the update share
 * bindColumns, so both bind the six columns in the same order.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import projects.Project;

/**
 * The Room DAO of table "Project", written as Room's generator writes its implementation
 * (AppDb_Impl builds it with {@code new ProjectDao(this)}).
 */
public class ProjectDao {
    /**
     * Every adapter and statement below is created against this database and compiles its SQL
     * there.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<Project> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<Project> updateAdapter;

    /** DELETE FROM Project WHERE id = ? */
    public final SharedSQLiteStatement deleteStatement;

    /** DELETE FROM Project */
    public final SharedSQLiteStatement deleteAllStatement;

    /** Binds a project's six columns in table order, as the insert and the update take them. */
    static void bindColumns(SupportSQLiteStatement stmt, Project value) {
        // A new Project has id 0, and the insert wraps this parameter in nullif(?, 0), so 0
        // becomes NULL and SQLite assigns the next AUTOINCREMENT id.
        stmt.bindLong(1, value.id);
        bindText(stmt, 2, value.title);
        bindText(stmt, 3, value.size);
        bindText(stmt, 4, value.thumbnail);
        bindText(stmt, 5, value.path);
        // The date column is NOT NULL, and a primitive long always satisfies that.
        stmt.bindLong(6, value.date);
    }

    public ProjectDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Project>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a nonzero id that already exists fail the statement, so insert
                // throws instead of replacing the row; id 0 always gets a fresh key.
                return "INSERT OR ABORT INTO `Project` (`id`,`title`,`size`,`thumbnail`,`path`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Project value) {
                bindColumns(stmt, value);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Project>(database) {
            @Override
            public String createQuery() {
                // Seven placeholders: six SET values, then the WHERE id. Both come from value.id,
                // so an update never moves a row to another key. If no row has that id, nothing
                // changes.
                return "UPDATE OR ABORT `Project` SET `id` = ?,`title` = ?,`size` = ?,`thumbnail` = ?,`path` = ?,`date` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Project value) {
                bindColumns(stmt, value);
                // Parameters 1 to 6 are already filled by bindColumns; parameter 7 selects the
                // row.
                stmt.bindLong(7, value.id);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Project WHERE id = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Project";
            }
        };
    }

    /**
     * The four text columns are nullable, so a null field is stored as SQL NULL rather than passed
     * to bindString.
     */
    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    public void insert(Project project) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(project);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Stores the row whose id is project.id. */
    public void update(Project project) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(project);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteById(int id) {
        // The id goes into the single placeholder of "DELETE FROM Project WHERE id = ?".
        runUpdate(deleteStatement, id, true);
    }

    /** Empties the table (the rows are rebuilt from the project folders afterwards). */
    public void deleteAll() {
        // That statement has no placeholder, so bindId is false and the 0 is never bound.
        runUpdate(deleteAllStatement, 0, false);
    }

    /**
     * The statement is acquired and bound before the transaction begins. It is released in finally
     * after endTransaction, so the shared statement goes back for reuse even when
     * executeUpdateDelete throws.
     */
    private void runUpdate(SharedSQLiteStatement statement, long id, boolean bindId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = statement.acquire();
        if (bindId) {
            stmt.bindLong(1, id);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            statement.release(stmt);
        }
    }

    /** select * from project order by date DESC; the caller reads and closes the cursor. */
    public Cursor getAll() {
        // The query takes no arguments; rows come back newest first by date.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from project order by date DESC", 0);
        return database.query(query);
    }

    /** select * from project where title like ? (pattern holds the wildcards) */
    public Cursor search(String pattern) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from project where title like ?", 1);
        // With a null pattern the query binds NULL, and in SQLite "title LIKE NULL" matches no
        // row, so the cursor is empty.
        if (pattern == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, pattern);
        }
        return database.query(query);
    }
}
