package com.lannolor.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files by kind, extension or name prefix and extension.
 */
public class CustomFileFilter implements FileFilter {

    public static final CustomFileFilter FILES_ONLY_FILTER = new CustomFileFilter(null, null) {
        @Override
        public boolean accept(File file) {
            return file.isFile();
        }
    };

    public static final CustomFileFilter DIR_ONLY_FILTER = new CustomFileFilter(null, null) {
        @Override
        public boolean accept(File file) {
            return file.isDirectory();
        }
    };

    private final String prefix;
    private final String ext;

    /** Files whose extension is ext (any case). */
    public CustomFileFilter(String ext) {
        this("", ext);
    }

    /** Files whose name starts with prefix and whose extension is ext (any case). */
    public CustomFileFilter(String prefix, String ext) {
        this.prefix = prefix;
        this.ext = ext;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().startsWith(prefix)
                && FileHelper.getFileExt(file.getName()).equalsIgnoreCase(ext);
    }
}
