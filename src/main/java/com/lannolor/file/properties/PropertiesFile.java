package com.lannolor.file.properties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * A properties file (java.util.Properties syntax) bound to its path. A missing file gives empty
 * properties. save() keeps the file's comments, blank lines and the order and text of unchanged
 * entries (NetBeans owns project.properties): changed values are rewritten in place, removed keys
 * dropped and new keys appended.
 */
public class PropertiesFile extends Properties {

    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(PropertiesFile.class);
    private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    private final File file;

    public PropertiesFile(String path) {
        this(new File(path));
    }

    public PropertiesFile(File file) {
        this.file = file;
        if (file.isFile()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                load(in);
            } catch (IOException ex) {
                log.error("Cannot read " + file, ex);
            } finally {
                close(in);
            }
        }
    }

    private PropertiesFile(PropertiesFile source) {
        this.file = source.file;
        putAll(source);
    }

    /** A null value removes the key. */
    @Override
    public synchronized Object put(Object key, Object value) {
        return value == null ? remove(key) : super.put(key, value);
    }

    /** An independent copy with the same file and entries. */
    public PropertiesFile copy() {
        return new PropertiesFile(this);
    }

    /** The file these properties belong to. */
    public File getPropertiesBasePath() {
        return file;
    }

    /** Writes the entries to the file; a failure throws UncheckedIOException. */
    public synchronized void save() {
        try {
            String content = file.isFile() ? new String(Files.readAllBytes(file.toPath()), ISO_8859_1) : "";
            String separator = content.contains("\r\n") ? "\r\n" : System.getProperty("line.separator");
            List<String> lines = new ArrayList<String>(Arrays.asList(content.split("\r?\n", -1)));
            if (lines.get(lines.size() - 1).length() == 0) {
                // the empty text after the last line break is no line
                lines.remove(lines.size() - 1);
            }
            StringBuilder sb = new StringBuilder();
            Set<String> written = new HashSet<String>();
            for (int i = 0; i < lines.size(); i++) {
                // one logical line: a comment, a blank line, or an entry with its continuations
                StringBuilder entry = new StringBuilder(lines.get(i));
                String trimmed = lines.get(i).trim();
                if (trimmed.length() > 0 && !trimmed.startsWith("#") && !trimmed.startsWith("!")) {
                    while (endsWithContinuation(lines.get(i)) && i + 1 < lines.size()) {
                        entry.append(separator).append(lines.get(++i));
                    }
                }
                Properties parsed = new Properties();
                parsed.load(new StringReader(entry.toString()));
                if (parsed.isEmpty()) {
                    sb.append(entry).append(separator);
                    continue;
                }
                String key = parsed.stringPropertyNames().iterator().next();
                if (!containsKey(key) || !written.add(key)) {
                    continue;
                }
                String value = String.valueOf(get(key));
                sb.append(value.equals(parsed.getProperty(key)) ? entry : format(key, value));
                sb.append(separator);
            }
            Set<String> added = new TreeSet<String>();
            for (Object key : keySet()) {
                added.add(String.valueOf(key));
            }
            added.removeAll(written);
            for (String key : added) {
                sb.append(format(key, String.valueOf(get(key)))).append(separator);
            }
            Files.write(file.toPath(), sb.toString().getBytes(ISO_8859_1));
        } catch (IOException ex) {
            throw new UncheckedIOException("Cannot save " + file, ex);
        }
    }

    private static boolean endsWithContinuation(String line) {
        int backslashes = 0;
        for (int i = line.length() - 1; i >= 0 && line.charAt(i) == '\\'; i--) {
            backslashes++;
        }
        return backslashes % 2 == 1;
    }

    /** One entry escaped as Properties.store writes it. */
    private static String format(String key, String value) throws IOException {
        Properties single = new Properties();
        single.setProperty(key, value);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        single.store(out, null);
        for (String line : new String(out.toByteArray(), ISO_8859_1).split("\r?\n")) {
            if (!line.startsWith("#")) {
                return line;
            }
        }
        return key + "=";
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ex) {
                log.error(ex);
            }
        }
    }
}
