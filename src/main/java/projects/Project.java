package projects;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A saved project: one row of the Room table "Project" (AppDb). The project's files live in
 * Projects/<path> under the external files directory; its thumbnail is filesDir/thumbnails/<thumbnail>.
 * Column order and types are those of AppDb_Impl's identity hashes.
 */
@Entity
public class Project {
    @PrimaryKey(autoGenerate = true)
    public int id;

    /** The name the user gave the project. */
    public String title;

    /** The copied size, as formatted by MainActivity.formatFileSize. */
    public String size;

    /** File name of the thumbnail in filesDir/thumbnails, or null. */
    public String thumbnail;

    /** Folder name of the project under Projects/. */
    public String path;

    /** Creation time in milliseconds; the list shows the newest first. */
    public long date = System.currentTimeMillis();

    /** Selection state of the row in My projects; not stored. */
    @Ignore
    public boolean selected;
}
