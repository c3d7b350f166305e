package com.lannolor.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/**
 * Reads, queries (XPath) and writes JDOM documents.
 */
public final class JdomHelper {

    private static final Logger log = Logger.getLogger(JdomHelper.class);

    private JdomHelper() {
    }

    /** Parses the file; a missing or malformed file throws, never returns null. */
    public static Document readDocument(File file) throws JDOMException, IOException {
        return new SAXBuilder().build(file);
    }

    public static Document readDocument(InputStream in) throws JDOMException, IOException {
        return new SAXBuilder().build(in);
    }

    /**
     * The elements the path selects from the context (a Document or an Element), in document
     * order; an empty list when nothing matches.
     */
    @SuppressWarnings("unchecked")
    public static List<Element> selectElementsNodes(Object context, String path) throws JDOMException {
        return XPath.newInstance(path).selectNodes(context);
    }

    /** The first element the path selects, or null. */
    public static Element selectSingleElement(Object context, String path) throws JDOMException {
        return (Element) XPath.newInstance(path).selectSingleNode(context);
    }

    /** Writes the document as indented UTF-8 XML, each text as it is; errors are logged. */
    public static void saveDocument(Document doc, File file) {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            new XMLOutputter(Format.getPrettyFormat().setTextMode(Format.TextMode.TRIM_FULL_WHITE)).output(doc, out);
        } catch (IOException ex) {
            log.error("Cannot save " + file, ex);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    log.error("Cannot close " + file, ex);
                }
            }
        }
    }
}
