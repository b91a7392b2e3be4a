/*
 * Accepts only files named exactly info.txt; the directory argument is ignored.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public final class InfoFileFilter implements FilenameFilter {
    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // The dot is escaped and matches() needs the whole name, so names like info.txt.bak or
        // infoXtxt are rejected.
        Pattern pattern = Pattern.compile("info\\.txt");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        return pattern.matcher(name).matches();
    }
}
