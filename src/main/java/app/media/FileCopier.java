package app.media;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import kotlin.jvm.functions.Function1;

/**
 * Copies a project folder (save, save as, open), zips the Projects folder into a backup document
 * and unzips one back, reporting the share done in percent to callback. Setting cancelled stops the
 * running work; copy, zip and unzip clear it when they start. copy and zip return the bytes written,
 * -1 when cancelled and -2 on an error.
 */
public final class FileCopier {
    public static volatile boolean cancelled;

    public int fileCount;
    public int totalFiles;
    public Function1 callback;
    public long copiedBytes;

    private int lastProgress = -1;

    /** Copies the contents of srcDir into dstDir. */
    public long copy(File srcDir, File dstDir, Function1 progress) {
        cancelled = false;
        try {
            fileCount = 0;
            countFiles(srcDir.getAbsolutePath());
            totalFiles = fileCount;
            callback = progress;
            copyDirectory(srcDir, dstDir);
            return cancelled ? -1L : copiedBytes;
        } catch (Exception e) {
            e.printStackTrace();
            return -2L;
        }
    }

    /** Zips the folder at dirPath into out; the entries keep the folder's own name ("Projects/..."). */
    public long zip(String dirPath, OutputStream out, Function1 progress) {
        cancelled = false;
        File dir = new File(dirPath);
        try {
            fileCount = 0;
            countFiles(dirPath);
            totalFiles = fileCount;
            callback = progress;
            fileCount = 0;
            ZipOutputStream zip = new ZipOutputStream(out);
            zipDirectory(zip, dir, dir.getName());
            zip.finish();
            zip.flush();
            return cancelled ? -1L : copiedBytes;
        } catch (Exception e) {
            e.printStackTrace();
            return -2L;
        }
    }

    /**
     * Unzips a backup read from in into the folder destDir; size is the length of the document
     * (-1 when unknown, then no progress is reported). Returns whether every entry was written.
     */
    public boolean unzip(InputStream in, String destDir, long size, Function1 progress) {
        cancelled = false;
        callback = progress;
        long readBytes = 0;
        try {
            File root = new File(destDir).getCanonicalFile();
            ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (cancelled) {
                    return false;
                }
                File target = new File(root, entry.getName()).getCanonicalFile();
                // Entries that would land outside destDir are skipped.
                if (!target.getPath().startsWith(root.getPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (FileOutputStream fileOut = new FileOutputStream(target)) {
                    int read;
                    while ((read = zip.read(buffer)) >= 0) {
                        if (cancelled) {
                            return false;
                        }
                        fileOut.write(buffer, 0, read);
                        copiedBytes += read;
                        readBytes += read;
                        if (size > 0) {
                            report((int) Math.min(100, readBytes * 100 / size));
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Adds the number of files under path (folders not counted) to fileCount. */
    public void countFiles(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                countFiles(file.getAbsolutePath());
            } else {
                fileCount++;
            }
        }
    }

    /** Copies src (a file or a folder) to dst, counting files and bytes; stops when cancelled. */
    public void copyDirectory(File src, File dst) throws java.io.IOException {
        if (cancelled) {
            return;
        }
        if (src.isDirectory()) {
            if (!dst.exists()) {
                dst.mkdirs();
            }
            String[] names = src.list();
            if (names == null) {
                return;
            }
            for (String name : names) {
                copyDirectory(new File(src, name), new File(dst, name));
            }
            return;
        }
        try (InputStream fileIn = new FileInputStream(src); OutputStream fileOut = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = fileIn.read(buffer)) > 0) {
                if (cancelled) {
                    return;
                }
                fileOut.write(buffer, 0, read);
                copiedBytes += read;
            }
        }
        fileCount++;
        if (totalFiles > 0) {
            report(fileCount * 100 / totalFiles);
        }
    }

    private void zipDirectory(ZipOutputStream zip, File file, String name) throws java.io.IOException {
        if (cancelled) {
            return;
        }
        if (file.isDirectory()) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            File[] children = file.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                zipDirectory(zip, child, name + "/" + child.getName());
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream fileIn = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = fileIn.read(buffer)) > 0) {
                if (cancelled) {
                    break;
                }
                zip.write(buffer, 0, read);
                copiedBytes += read;
            }
        }
        zip.closeEntry();
        fileCount++;
        if (totalFiles > 0) {
            report(fileCount * 100 / totalFiles);
        }
    }

    private void report(int percent) {
        if (percent != lastProgress) {
            lastProgress = percent;
            Function1 progress = callback;
            if (progress != null) {
                progress.invoke(Integer.valueOf(percent));
            }
        }
    }
}
