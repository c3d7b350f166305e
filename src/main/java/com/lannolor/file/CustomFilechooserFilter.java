package com.lannolor.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * JFileChooser filter for the files with one extension (any case).
 */
public class CustomFilechooserFilter extends FileFilter {

    private final String ext;
    private final String description;
    private final int mode;

    /**
     * @param mode 1 also shows folders, so the chooser can browse into them; 0 shows the matching
     *            files only
     */
    public CustomFilechooserFilter(String ext, String description, int mode) {
        this.ext = ext;
        this.description = description;
        this.mode = mode;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return mode != 0;
        }
        return FileHelper.getFileExt(file.getName()).equalsIgnoreCase(ext);
    }

    @Override
    public String getDescription() {
        return description;
    }
}
