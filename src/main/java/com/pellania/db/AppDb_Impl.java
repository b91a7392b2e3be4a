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

import helper.OpenHelper;

import schema.AppDbDelegate;

import sqlite.HelperConfiguration;
import sqlite.OpenCallback;

import storage.DatabaseConfig;
import storage.TableTracker;

public final class AppDb_Impl extends AppDb {
    public volatile ProjectDao _projectDao;

    @Override
    public final OpenHelper createOpenHelper(DatabaseConfig config) {
        // The callback wraps the given config and a schema delegate bound to this database.
        final OpenCallback callback = new OpenCallback(
                config,
                new AppDbDelegate(this),
                "d01461d51ce579a0e828590e44f25a97",
                "23804e4f4ed9922b1767e7a28e72565e");
        Context context = config.context;
        HelperConfiguration configuration = new HelperConfiguration(context, config.name, callback, false, false);
        return config.factory.create(configuration);
    }


    @Override
    public final Map<Class<?>, List<Class<?>>> getTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // ProjectDao is registered with an empty list, so it needs no type converters.
        _typeConvertersMap.put(ProjectDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getMigrationSpecs() {
        // No migration specs; a new empty set is returned on each call.
        return new HashSet<>();
    }

    @Override
    public final TableTracker createTracker() {
        final HashMap shadowTablesMap = new HashMap<>(0);
        final HashMap viewTables = new HashMap<>(0);
        // Only the "Project" table is tracked, with no shadow tables and no views.
        return new TableTracker(this, shadowTablesMap, viewTables, "Project");
    }

    @Override
    public final List getMigrations(LinkedHashMap spec) {
        // No migrations are supplied; a new empty list is returned on each call.
        return new ArrayList<>();
    }

    @Override
    public final ProjectDao getProjectDao() {
        // The volatile field lets this unlocked read see only a fully built DAO.
        if (_projectDao != null) {
            return _projectDao;
        } else {
            synchronized(this) {
                // Re-checked under the lock so two racing threads still create only one
                // ProjectDao.
                if(_projectDao == null) {
                    _projectDao = new ProjectDao(this);
                }
                return _projectDao;
            }
        }
    }
}
