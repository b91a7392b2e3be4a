package com.pellania.db;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;

import app.media.InfoFileFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import dao.ProjectDao;
import projects.Project;

import androidx.room.RoomDatabase;

public abstract class AppDb extends RoomDatabase {
    public abstract ProjectDao getProjectDao();
    /**
     * Built on first use with Room.databaseBuilder(context, AppDb.class, "appDb"), and again when closed.
     */
    public static AppDb instance = null ;

    /**
     * Fills the table again from the project folders: each Projects/<path>/info.txt holds the title,
     * path, size and thumbnail lines that MainActivity.writeProjectInfo wrote. Runs when the table is
     * empty and after the backup import cleared it; a table that has rows is left as it is (a search
     * that finds nothing comes here too).
     */
    public static void rebuildProjects(Context context) {
        File externalDir = context.getExternalFilesDir(null);
        File projectsDir = new File(externalDir == null ? context.getFilesDir() : externalDir, "Projects");
        File[] dirs = projectsDir.listFiles();
        if (dirs == null) {
            return;
        }
        synchronized (AppDb.class) {
            if (instance == null || !instance.isOpen()) {
                instance = Room.databaseBuilder(context, AppDb.class, "appDb").build();
            }
        }
        ProjectDao projectDao = instance.getProjectDao();
        try (Cursor rows = projectDao.getAll()) {
            if (rows.getCount() > 0) {
                return;
            }
        }
        for (File dir : dirs) {
            File[] infoFiles = dir.listFiles(new InfoFileFilter());
            if (infoFiles == null || infoFiles.length == 0) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(infoFiles[0]))) {
                Project project = new Project();
                project.title = reader.readLine();
                project.path = reader.readLine();
                project.size = reader.readLine();
                project.thumbnail = reader.readLine();
                project.date = dir.lastModified();
                if (project.title != null && project.path != null) {
                    projectDao.insert(project);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
