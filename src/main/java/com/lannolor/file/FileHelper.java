package com.lannolor.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * File name and path helpers.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /** The text after the last dot, without the dot; "" when the name has no dot. */
    public static String getFileExt(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** The name without its last extension; the whole name when it has no dot. */
    public static String getFileName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    /**
     * The path of file relative to the folder base, its parts joined with separator; ".." steps
     * up out of base. With ignoreCase the names are compared case-insensitively (Windows). A file
     * on another root keeps its absolute path.
     */
    public static String getRelativePath(File base, File file, char separator, boolean ignoreCase) {
        Path from = base.getAbsoluteFile().toPath().normalize();
        Path to = file.getAbsoluteFile().toPath().normalize();
        if (from.getRoot() == null ? to.getRoot() != null : !from.getRoot().equals(to.getRoot())) {
            return to.toString().replace(File.separatorChar, separator);
        }
        int common = 0;
        while (common < from.getNameCount() && common < to.getNameCount()) {
            String a = from.getName(common).toString();
            String b = to.getName(common).toString();
            if (ignoreCase ? !a.equalsIgnoreCase(b) : !a.equals(b)) {
                break;
            }
            common++;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = common; i < from.getNameCount(); i++) {
            sb.append("..").append(separator);
        }
        for (int i = common; i < to.getNameCount(); i++) {
            sb.append(to.getName(i)).append(separator);
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    /** Copies src over dest; a failure throws UncheckedIOException. */
    public static void copyFile(File src, File dest) {
        try {
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            throw new UncheckedIOException("Cannot copy " + src + " to " + dest, ex);
        }
    }
}
