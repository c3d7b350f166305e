/*
 * Turns the translation workbook of one folder into translation.xml in the same folder, starting
 * as soon as the panel is built. generate picks the layout: a one-sheet workbook, read once per
 * language from the sheet named "basic" plus every other sheet as an ability sheet, or a compact
 * workbook with one sheet per language, merged by an ExcelHandlerManager. Both paths first read
 * the sheet names through getSheetNames, close each handler's workbook right after it is read, and
 * report unknown characters through showUnknownChars. An ExcelImportException or other runtime
 * failure during either export is logged and leaves translation.xml unwritten instead of reaching
 * the caller.
 */
package com.lannolor.nbtool.i18n;

import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.nbtool.config.TextComponentAppenderStream;
import com.lannolor.nbtool.language.Language;
import com.lannolor.nbtool.language.Languages;
import com.lannolor.xml.JdomHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jxl.Workbook;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Reads the translation workbook (translation_&lt;game&gt;.xls) of one folder with the Excel
 * handlers and writes translation.xml into the same folder. The console shows the handlers' log
 * (stream "language-console"), the unknown characters of every language and any import error.
 */
public class I18nPanel extends JPanel {

    public static final String TRANSLATION_XML = "translation.xml";
    private static final Logger log = Logger.getLogger(I18nPanel.class);

    static {
        // Runs once when the class loads, so every panel shares this logger set-up; the stream
        // name is the same one the constructor passes to TextComponentAppenderStream for
        // consoleArea.
        ApplicationConfig.configureLocalLog(log, "language-console", "%m\n");
    }
    /**
     * Both where the workbook is searched for and where translation.xml is written.
     */
    private File translationDir;
    /**
     * Written as the version attribute of a one-sheet export; the compact export keeps the
     * manager's own version.
     */
    private String version;
    private JTextArea consoleArea;
    private JScrollPane consoleScrollPane;
    private JLabel dirLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel workbookLabel;

    /** Creates new form I18nPanel and exports the folder's workbook at once. */
    public I18nPanel(File translationDir, String version) {
        initComponents();
        this.translationDir = translationDir;
        this.version = version;
        // Registered before generate runs, so the export's own log lines show in this panel's
        // console.
        TextComponentAppenderStream.getInstance("language-console").addAppenderComponent(consoleArea);
        dirLabel.setText(translationDir.getAbsolutePath());
        // Kept last: generate writes to workbookLabel and logs, so the components and the console
        // registration must already be in place.
        generate();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        jLabel1 = new JLabel();
        dirLabel = new JLabel();
        jLabel2 = new JLabel();
        workbookLabel = new JLabel();
        jLabel3 = new JLabel();
        consoleScrollPane = new JScrollPane();
        consoleArea = new JTextArea();

        jLabel1.setText("Translation dir:");

        jLabel2.setText("Workbook:");

        jLabel3.setText("Console:");

        consoleArea.setColumns(20);
        consoleArea.setEditable(false);
        consoleArea.setRows(5);
        consoleScrollPane.setViewportView(consoleArea);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(consoleScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 764, Short.MAX_VALUE).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel1).add(jLabel2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(dirLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 662, Short.MAX_VALUE).add(workbookLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 662, Short.MAX_VALUE))).add(jLabel3)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel1).add(dirLabel)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel2).add(workbookLabel)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel3).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(consoleScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE).addContainerGap()));
    } // </editor-fold>

    /**
     * The one-sheet workbook (one with a "basic" sheet) wins over the compact one.
     */
    private void generate() {
        // The return below keeps the compact search from running once a one-sheet workbook is
        // found.
        File xls = ExcelHandlerManager.searchForOneSheetExcel(translationDir);
        if (xls != null) {
            workbookLabel.setText(xls.getName() + " (basic sheet and ability sheets)");
            exportOneSheet(xls);
            return;
        }
        xls = ExcelHandlerManager.searchForCompactExcel(translationDir);
        if (xls != null) {
            workbookLabel.setText(xls.getName() + " (one sheet per language)");
            exportCompact(xls);
        } else {
            workbookLabel.setText("none");
            log.error("No translation workbook (translation_<game>.xls) found in: " + translationDir.getAbsolutePath());
        }
    }

    /**
     * One handler per sheet named after a language, English first: its blank include cells decide
     * the excluded ids of every language.
     */
    private void exportCompact(File xls) {
        // Null means the workbook could not be opened; getSheetNames has already logged it.
        String[] sheetNames = getSheetNames(xls);
        if (sheetNames == null)
            return;
        // Sheet indexes in handling order, with an en sheet inserted at the front. For sheets "A",
        // "B", "C" where B names the en language and C names no language, the list becomes [1, 0].
        List<Integer> sheets = new ArrayList<Integer>();
        for (int i = 0; i < sheetNames.length; i++) {
            Language language = Languages.getDefaultLanguageList().findByName(sheetNames[i].trim());
            if (language == null)
                log.info("Sheet " + sheetNames[i] + " is not a language name, skipped.");
            else if (language.getShortName().equals("en"))
                sheets.add(0, i);
            else
                sheets.add(i);
        }
        ExcelHandlerManager manager = new ExcelHandlerManager();
        CompactExcelHandler english = null;
        boolean allRead = true;
        for (int i : sheets) {
            try {
                // The trimmed sheet name picks the handler's language; the workbook is closed as
                // soon as the sheet is read.
                CompactExcelHandler handler = new CompactExcelHandler(xls, i, sheetNames[i].trim());
                handler.closeWorkbook();
                // Only languages handled after a successfully read en sheet get its excluded ids;
                // if the en sheet throws, english stays null and every later sheet logs the
                // warning.
                if (handler.getLanguage().getShortName().equals("en"))
                    english = handler;
                else if (english != null)
                    handler.setExcludedIds(english.getExcludedIds());
                else
                    log.warn("No English (en) sheet, so no ids are excluded for: " + handler.getLanguage().getName());
                manager.add(handler);
                log.info("Read sheet: " + sheetNames[i] + ", language: " + handler.getLanguage().getName());
                showUnknownChars(handler.getUnknownChars());
            } catch (ExcelImportException ex) {
                allRead = false;
                log.error(ex.getMessage());
            } catch (RuntimeException ex) {
                allRead = false;
                log.error("Sheet " + sheetNames[i] + " :: " + ex);
            }
        }
        // A single unreadable sheet blocks the write even when the others were read, and validate
        // must also pass; exceptions from validate or toXml fall through to the "not written"
        // line.
        try {
            if (allRead && manager.validate()) {
                File xml = new File(translationDir, TRANSLATION_XML);
                manager.toXml(xml, getGameName(xls));
                log.info("Saved: " + xml.getAbsolutePath());
                return;
            }
        } catch (RuntimeException ex) {
            log.error("Export failed :: " + ex);
        }
        log.error(TRANSLATION_XML + " not written.");
    }

    /**
     * Every language named in the basic sheet's header gets one element built from the basic
     * sheet and the ability sheets (all other sheets, keyed by sheet name in sheet order).
     */
    private void exportOneSheet(File xls) {
        String[] sheetNames = getSheetNames(xls);
        if (sheetNames == null)
            return;
        // The match ignores case and surrounding spaces, so a sheet named " Basic " is taken as
        // the basic sheet.
        int basicIndex = 0;
        while (!sheetNames[basicIndex].toLowerCase().trim().equals("basic"))
            basicIndex++;
        try {
            // Read only to learn which language columns exist. Each language then rereads the
            // basic sheet and every ability sheet, so 3 languages and 2 ability sheets give 1 + 3
            // + 6 = 10 sheet reads.
            OneSheetExcelHandler probe = new OneSheetExcelHandler(xls, AbstractExcelHandler.ALL_LANGUAGES, basicIndex);
            probe.closeWorkbook();
            if (probe.getAvalibleLanguages().isEmpty())
                throw new ExcelImportException("No language column on sheet: " + sheetNames[basicIndex]);
            Document doc = new ExcelHandlerManager().createDocument(getGameName(xls));
            // Only this path sets the version from the constructor argument.
            doc.getRootElement().setAttribute("version", version);
            for (String lang : probe.getAvalibleLanguages()) {
                OneSheetExcelHandler basic = new OneSheetExcelHandler(xls, lang, basicIndex);
                basic.closeWorkbook();
                // Copies, so characters from the ability sheets can be added without touching the
                // basic handler's lists; the sets merge a character that appears in several sheets
                // into one.
                List<CharDesc> unknownChars = new ArrayList<CharDesc>(basic.getUnknownChars());
                Set<String> normalChars = new HashSet<String>(basic.getUniqueNormalChars());
                Set<String> diacriticalChars = new HashSet<String>(basic.getUniqueDiactiticalChars());
                // LinkedHashMap keeps the ability sheets in workbook order in the language
                // element.
                Map<String, List<List<String>>> abilities = new LinkedHashMap<String, List<List<String>>>();
                for (int i = 0; i < sheetNames.length; i++) {
                    if (i != basicIndex) {
                        OneSheetExcelHandler ability = new OneSheetExcelHandler(xls, lang, i, true);
                        ability.closeWorkbook();
                        abilities.put(sheetNames[i], ability.getData());
                        unknownChars.addAll(ability.getUnknownChars());
                        normalChars.addAll(ability.getUniqueNormalChars());
                        diacriticalChars.addAll(ability.getUniqueDiactiticalChars());
                    }
                }
                Element languageElement = basic.createLanguageElement(abilities);
                doc.getRootElement().addContent(languageElement);
                // The id count is the last id plus one, so a last id of "41" is shown as 42; a
                // last id that is not an integer throws NumberFormatException, caught below as a
                // runtime failure.
                log.info("Exporting language: " + basic.getLanguage().getName() + ", unique ids: [" + (Integer.parseInt(basic.getLastId()) + 1) + "], texts: [" + languageElement.getContentSize() + "] :: standard chars: " + normalChars.size()
                        + ", diacritical chars: " + diacriticalChars.size());
                showUnknownChars(unknownChars);
            }
            // Reached only after every language element is built, so a failure in any language
            // writes no file at all.
            File xml = new File(translationDir, TRANSLATION_XML);
            JdomHelper.saveDocument(doc, xml);
            log.info("Saved: " + xml.getAbsolutePath());
        } catch (ExcelImportException ex) {
            log.error(ex.getMessage());
            log.error(TRANSLATION_XML + " not written.");
        } catch (RuntimeException ex) {
            log.error("Export failed :: " + ex);
            log.error(TRANSLATION_XML + " not written.");
        }
    }

    private String[] getSheetNames(File xls) {
        // Used for both layouts, only to read the sheet names; the workbook is closed before any
        // handler opens the file again.
        Workbook workbook = ExcelHandlerManager.getWorkbookForCompactExcel(xls);
        if (workbook == null) {
            log.error("Cannot read workbook: " + xls.getAbsolutePath());
            return null;
        }
        String[] sheetNames = workbook.getSheetNames();
        workbook.close();
        return sheetNames;
    }

    /**
     * The count line comes first, then one line per character with its description.
     */
    private void showUnknownChars(List<CharDesc> unknownChars) {
        if (unknownChars.size() > 0)
            log.warn("Unknown characters: " + unknownChars.size());
        for (CharDesc charDesc : unknownChars)
            log.warn("[" + charDesc.getCharacter() + "] " + charDesc.getDesc());
    }

    /**
     * The &lt;game&gt; part of translation_&lt;game&gt;.xls.
     */
    private static String getGameName(File xls) {
        // For "translation_castle.xls" this returns "castle"; the name must be at least as long as
        // the prefix and suffix together, or substring throws.
        String name = xls.getName();
        return name.substring("translation_".length(), name.length() - ".xls".length());
    }
}
