package com.lannolor.file;

import java.io.File;

/**
 * A file with a status code and a message, e.g. why it could not be used.
 */
public class FileStatus {

    private final File file;
    private final int status;
    private final String message;

    public FileStatus(File file, int status, String message) {
        this.file = file;
        this.status = status;
        this.message = message;
    }

    /** One line: file, status and message. */
    @Override
    public String toString() {
        return (file + " [" + status + "] " + message).replaceAll("[\r\n]+", " ");
    }
}
