/*
 * Tells RoomOpenHelper how to build and check schema version 1, whose only table is Project.
 * createAllTables runs the CREATE statement and records the identity hash in Room's master table.
 * The lifecycle callbacks pass through to AppDb_Impl. onValidateSchema builds the expected column
 * map and compares it with the table read from the open database, reporting both descriptions when
 * they differ.
 */
package schema;

import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pellania.db.AppDb_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The schema of AppDb (version 1, table "Project"), as Room's generator writes it for AppDb_Impl.
 * The CREATE statement is the one whose hashes AppDb_Impl passes to RoomOpenHelper.
 */
public final class AppDbDelegate extends RoomOpenHelper.Delegate {
    /**
     * AUTOINCREMENT keeps SQLite from reusing deleted ids. date is NOT NULL to match the primitive
     * long field, and the four TEXT columns accept NULL.
     */
    public static final String CREATE_PROJECT = "CREATE TABLE IF NOT EXISTS `Project` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `size` TEXT, `thumbnail` TEXT, `path` TEXT, `date` INTEGER NOT NULL)";

    private final AppDb_Impl db;

    public AppDbDelegate(AppDb_Impl db) {
        // The version passed up is 1, the schema version this delegate describes.
        super(1);
        this.db = db;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(CREATE_PROJECT);
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // The hash is written to room_master_table so that a later open can compare it with the
        // hash AppDb_Impl hands to RoomOpenHelper.
        _db.execSQL(RoomMasterTable.createInsertQuery("d01461d51ce579a0e828590e44f25a97"));
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Project`");
        // After the table is dropped, AppDb_Impl is told so it can run its own drop handling on
        // the same database.
        db.onSchemaDropped(_db);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
        db.onSchemaCreated(_db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        db.onSchemaOpened(_db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase _db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(6);
        // The arguments are name, SQL type, notNull, primary-key position and default value. Only
        // id has position 1; the other columns use 0, meaning they are not part of the key.
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // date is the only column besides id that is notNull, matching the CREATE statement.
        columns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo expected = new TableInfo("Project", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        TableInfo existing = TableInfo.read(_db, "Project");
        // TableInfo equality covers columns, foreign keys and indices. A mismatch returns an
        // invalid result whose message shows the expected and found tables side by side.
        if (!expected.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(false, "Project(projects.Project).\n Expected:\n" + expected + "\n Found:\n" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
