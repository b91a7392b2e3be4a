package app.media;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Accepts only names that are exactly info.txt. matches() needs the whole name, so backup_info.txt
 * is rejected.
 */
public final class InfoFileFilter implements FilenameFilter {
    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String name) {
        K3.j_2.f(name, "name");
        Pattern pattern = Pattern.compile("info\\.txt");
        K3.j_2.e(pattern, "compile(...)");
        return pattern.matcher(name).matches();
    }
}
