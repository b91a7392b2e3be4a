package com.pellania.db;

import dao.ProjectDao;

import storage.SupportDatabase;

public abstract class AppDb extends SupportDatabase {
    public abstract ProjectDao getProjectDao();
    /**
     * Nothing in this class assigns it, so it stays null until set elsewhere.
     */
    public static AppDb instance = null ;

}
