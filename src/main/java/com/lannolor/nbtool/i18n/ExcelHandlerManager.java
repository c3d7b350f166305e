/*
 * Collects one handler per language and writes their language elements under a single translation
 * root into an XML file. toXml first calls validate, which passes only when at least one handler
 * was added and every handler reports the same last ID; otherwise nothing is written. Elements
 * appear in the order the handlers were added, and each one is logged with its ID count and
 * character counts. The static helpers find a translation_*.xls workbook in a directory by name,
 * or by a sheet named basic.
 */
package com.lannolor.nbtool.i18n;

import com.lannolor.file.CustomFileFilter;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.xml.JdomHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class ExcelHandlerManager {

    private static final Logger log = Logger.getLogger(ExcelHandlerManager.class);

    static {
        ApplicationConfig.configureLocalLog(log, "language-console", "%m\n");
    }
    private List<AbstractExcelHandler> handlers;

    public ExcelHandlerManager() {
        handlers = new ArrayList<AbstractExcelHandler>();
    }

    /**
     * Search for language file in compact format
     *
     * @param tralnslationDir - directory with language files
     * @return File object for finded language file
     */
    public static File searchForCompactExcel(File tralnslationDir) {
        // The filter pre-selects files by prefix and extension; the regex then requires the exact
        // translation_ followed by letters or digits and .xls form.
        CustomFileFilter translationXls = new CustomFileFilter("translation_", "xls");
        File[] files = tralnslationDir.listFiles(translationXls);
        // listFiles returns null when the path is not a readable directory. The first match is
        // returned, and the listing order is not defined.
        if (files != null) {
            for (File file : files) {
                if (file.getName().matches(CompactExcelHandler.PROPER_EXCEL_REGEX) && file.exists()) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the name does not match, the file is missing, or jxl cannot read it; the
     * caller must close any workbook it receives.
     */
    public static Workbook getWorkbookForCompactExcel(File xls) {
        if (xls.getName().matches(CompactExcelHandler.PROPER_EXCEL_REGEX) && xls.exists()) {
            try {
                return Workbook.getWorkbook(xls);
            } catch (BiffException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    public static File searchForOneSheetExcel(File tralnslationDir) {
        CustomFileFilter translationXls = new CustomFileFilter("translation_", "xls");
        File[] files = tralnslationDir.listFiles(translationXls);
        if (files != null) {
            for (File xls : files) {
                if (xls.getName().matches(CompactExcelHandler.PROPER_EXCEL_REGEX) && xls.exists()) {
                    try {
                        Workbook workbook = Workbook.getWorkbook(xls);
                        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
                            // Sheet names are compared case-insensitively after trimming, so "
                            // Basic " also matches.
                            if (workbook.getSheet(i).getName().toLowerCase().trim().equals("basic")) {
                                workbook.close();
                                return xls;
                            }
                        }
                        // Unreadable files are skipped without logging, and the search moves on to
                        // the next file.
                        workbook.close();
                    } catch (IOException ex2) {
                    } catch (BiffException ex) {
                    }
                }
            }
        }
        return null;
    }

    public void add(AbstractExcelHandler eth) {
        handlers.add(eth);
    }

    public void clear() {
        handlers.clear();
    }

    /**
     * Builds only the root element; toXml appends one language element per handler to it.
     */
    public Document createDocument(String gameName) {
        Document doc = new Document();
        Element root = new Element("translation");
        doc.setRootElement(root);
        root.setAttribute("version", "2.0");
        root.setAttribute("game", gameName);
        root.setAttribute("developer", "sampledev");
        return doc;
    }

    public void toXml(File xmlFile, String gameName) {
        if (validate()) {
            Document doc = createDocument(gameName);
            Element root = doc.getRootElement();
            log.info("Exporting languages: ");
            for (AbstractExcelHandler elem : handlers) {
                List<Element> elements = elem.createLanguageElement();
                for (Element e : elements) {
                    // The logged ID count is lastId plus one, so "120" gives 121; a non-numeric
                    // lastId is logged unchanged after its stack trace is printed.
                    String uniqueIds = elem.getLastId();
                    try {
                        int uniqueIdsInt = Integer.parseInt(uniqueIds) + 1;
                        uniqueIds = String.valueOf(uniqueIdsInt);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    // These sets were filled while read scanned the translation column.
                    int uniqueNormalChars = elem.getUniqueNormalChars().size();
                    int uniqueDiacriticalChars = elem.getUniqueDiactiticalChars().size();
                    log.info("Exporting language: " + elem.getLanguage().getName() + ", unique ids: [" + uniqueIds + "], texts: [" + e.getContentSize() + "] :: standard chars: " + uniqueNormalChars + ", diacritical chars: "
                            + uniqueDiacriticalChars);
                    root.addContent(e);
                }
            }
            JdomHelper.saveDocument(doc, xmlFile);
        }

    }

    /**
     * Returns false for an empty handler list or a mismatch; on a mismatch, each handler's
     * language and getSize are logged.
     */
    public boolean validate() {
        boolean result = false;

        if (handlers.size() == 0) {
            log.info("No translation file had been read!");
        } else {
            if (checkSizes() == false) {
                log.info("Translation sheet size mismatch! Must be the same!");
                for (AbstractExcelHandler elem : handlers) {
                    log.info("Language " + elem.getLanguage().getShortName() + ", size: " + elem.getSize());
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    private boolean checkSizes() {
        if (handlers.size() > 0) {
            String size = handlers.get(0).getLastId();
            for (AbstractExcelHandler elem : handlers) {
                // Compares the lastId text rather than getSize, so "120" and "0120" count as
                // different.
                if (!elem.getLastId().equals(size)) {
                    return false;
                }
            }
        }
        return true;
    }
}
