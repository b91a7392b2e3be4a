/*
 * Backs AppDb with Room wiring for a single `Project` table. createOpenHelper builds a
 * RoomOpenHelper around AppDbDelegate and hands it to the configured SQLite helper factory. The
 * delegate reports schema creation, opening and destructive migration back through the three
 * onSchema methods, and these pass each event on to the registered RoomDatabase callbacks.
 * getProjectDao hands out one lazily created ProjectDao per database instance, and clearAllTables
 * empties the table and then compacts the file.
 */
package com.pellania.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.ProjectDao;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import schema.AppDbDelegate;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

public final class AppDb_Impl extends AppDb {
    /**
     * Volatile so the unlocked first read in getProjectDao sees a fully built DAO that another
     * thread published inside the lock.
     */
    public volatile ProjectDao _projectDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // RoomOpenHelper compares the two identity strings with those stored in the database file
        // when it opens, to catch a schema that does not match.
        final RoomOpenHelper callback = new RoomOpenHelper(
                config,
                new AppDbDelegate(this),
                "d01461d51ce579a0e828590e44f25a97",
                "23804e4f4ed9922b1767e7a28e72565e");
        Context context = config.context;
        // The database file name comes from the DatabaseConfiguration that the Room builder filled
        // in.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(callback).build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }


    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // ProjectDao is registered with an empty list, so Room requires no type converters for it.
        _typeConvertersMap.put(ProjectDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap shadowTablesMap = new HashMap<>(0);
        final HashMap viewTables = new HashMap<>(0);
        // Only the `Project` table is tracked for change notifications; there are no shadow tables
        // or views.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "Project");
    }

    @Override
    public final List getAutoMigrations(Map spec) {
        return new ArrayList<>();
    }

    @Override
    public final ProjectDao getProjectDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // null check inside the lock stops two threads from each creating one.
        if (_projectDao != null) {
            return _projectDao;
        } else {
            synchronized(this) {
                if(_projectDao == null) {
                    _projectDao = new ProjectDao(this);
                }
                return _projectDao;
            }
        }
    }
    @Override
    public final void clearAllTables() {
        // Room throws here when called on the main thread, unless main-thread queries were allowed
        // in the builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Project`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after endTransaction because SQLite cannot VACUUM
            // inside a transaction, and the inTransaction check skips it when an outer transaction
            // is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Called by schema.AppDbDelegate, which cannot reach RoomDatabase's protected members.
    public final void onSchemaCreated(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) {
                callback.onCreate(_db);
            }
        }
    }

    public final void onSchemaOpened(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised and before the
        // onOpen callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) {
                callback.onOpen(_db);
            }
        }
    }

    public final void onSchemaDropped(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) {
                callback.onDestructiveMigration(_db);
            }
        }
    }
}
