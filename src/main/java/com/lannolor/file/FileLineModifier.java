package com.lannolor.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.apache.log4j.Logger;

/**
 * Processes a text file (UTF-8) line by line: run() hands each line to modifyLine and writes the
 * returned lines back to the same file. The constructors only store the file, so subclasses call
 * run() or read() themselves once their own fields are set.
 */
public abstract class FileLineModifier {

    private static final Logger log = Logger.getLogger(FileLineModifier.class);
    private static final Charset CHARSET = Charset.forName("UTF-8");

    private final File file;
    private final int headerLines;

    public FileLineModifier(String path) {
        this(new File(path));
    }

    public FileLineModifier(File file) {
        this(file, 0);
    }

    /**
     * @param headerLines how many lines at the top of the file (e.g. a CSV header) run() keeps
     *            as they are without passing them to modifyLine
     */
    public FileLineModifier(File file, int headerLines) {
        this.file = file;
        this.headerLines = headerLines;
    }

    /**
     * Returns the new content of one line.
     *
     * @param lineNumber the line's number in the file, counted from 1
     */
    public abstract String modifyLine(int lineNumber, String lineContent);

    /** Feeds every line after the header to modifyLine and saves the result to the file. */
    public void run() {
        String content;
        try {
            content = readContent();
        } catch (IOException ex) {
            log.error("Cannot read " + file, ex);
            return;
        }
        String separator = content.contains("\r\n") ? "\r\n" : "\n";
        String[] lines = content.split("\r?\n", -1);
        // a final line break leaves an empty last element, which is not a line
        int count = content.length() == 0 || lines[lines.length - 1].length() == 0 ? lines.length - 1 : lines.length;
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < count; i++) {
            result.append(i < headerLines ? lines[i] : modifyLine(i + 1, lines[i]));
            if (i < lines.length - 1) {
                result.append(separator);
            }
        }
        save(result);
    }

    /** The whole content of the file; empty (and logged) when it cannot be read. */
    public StringBuffer read() {
        try {
            return new StringBuffer(readContent());
        } catch (IOException ex) {
            log.error("Cannot read " + file, ex);
            return new StringBuffer();
        }
    }

    /** Overwrites the file with the content; errors are logged. */
    public void save(StringBuffer content) {
        try {
            Files.write(file.toPath(), content.toString().getBytes(CHARSET));
        } catch (IOException ex) {
            log.error("Cannot write " + file, ex);
        }
    }

    public File getFile() {
        return file;
    }

    private String readContent() throws IOException {
        return new String(Files.readAllBytes(file.toPath()), CHARSET);
    }
}
