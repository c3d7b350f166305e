/*
 * Builds translation_<game>.xls workbooks with JExcel, runs I18nPanel on their folder, and checks
 * the translation.xml it writes by reading it back with JDOM. The tests cover the compact layout,
 * where each sheet is one language, and the one-sheet layout, where each column is one language.
 * They also check how excluded ids, types, non-ASCII text, the version and game attributes, and
 * error messages turn out, the messages being read from the shared "language-console" text stream.
 */
package com.lannolor.nbtool.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannolor.nbtool.config.TextComponentAppenderStream;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class I18nPanelTest {

    private static final String COMPACT_HEADER = "Nb|Type|Include|English|Translation|Comments|Notes";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes translation_game.xls; args: sheet name, then its rows (cells split by '|'), repeated. */
    private File workbook(String... sheets) throws Exception {
        File dir = folder.newFolder();
        WritableWorkbook workbook = Workbook.createWorkbook(new File(dir, "translation_game.xls"));
        WritableSheet sheet = null;
        int row = 0;
        for (String line : sheets) {
            if (!line.contains("|") && line.length() > 0) {
                sheet = workbook.createSheet(line, workbook.getNumberOfSheets());
                row = 0;
                continue;
            }
            String[] cells = line.split("\\|", -1);
            for (int c = 0; c < cells.length; c++)
                if (cells[c].length() > 0)
                    sheet.addCell(new Label(c, row, cells[c]));
            row++;
        }
        workbook.write();
        workbook.close();
        return dir;
    }

    private static Element translation(File dir) throws Exception {
        Document doc = new SAXBuilder().build(new File(dir, "translation.xml"));
        return doc.getRootElement();
    }

    /** Texts of one language as "id|type|data|comment|notes;..." */
    private static String texts(Element root, String lang) {
        StringBuilder sb = new StringBuilder();
        for (Object o : root.getChildren("language")) {
            Element language = (Element) o;
            if (language.getAttributeValue("name").equals(lang))
                for (Object t : language.getChildren("text")) {
                    Element text = (Element) t;
                    sb.append(text.getAttributeValue("id")).append('|').append(text.getAttributeValue("type")).append('|').append(text.getChildText("data")).append('|')
                            .append(text.getChildText("comment")).append('|').append(text.getChildText("notes")).append(';');
                }
        }
        return sb.toString();
    }

    private static String languages(Element root) {
        StringBuilder sb = new StringBuilder();
        for (Object o : root.getChildren("language"))
            sb.append(((Element) o).getAttributeValue("name")).append(' ');
        return sb.toString().trim();
    }

    private static String console() {
        return TextComponentAppenderStream.getInstance("language-console").getText();
    }

    @Test
    public void compactWorkbookBecomesTranslationXml() throws Exception {
        File dir = workbook("en", COMPACT_HEADER, "0|menu title|x|Start|Start|c0|n0", "1||x|Exit|Exit||", "1|||Exit2|Exit2||", "2|||Old|Old||",
                "de", COMPACT_HEADER, "0|menu title|x|Start|Starten|c0|n0", "1||x|Exit|Beenden \u00fc \u0142||", "1|||Exit2| Beenden2 ||", "2|||Old|Alt||",
                "info", "not a language|");
        new I18nPanel(dir, "3.0");

        Element root = translation(dir);
        assertEquals("2.0", root.getAttributeValue("version"));
        assertEquals("game", root.getAttributeValue("game"));
        assertEquals("en de", languages(root));
        assertEquals("0|menu,title|Start|c0|n0;1|generic|Exit||;1|generic|Exit2||;2|generic||n/a|n/a;", texts(root, "en"));
        assertEquals("0|menu,title|Starten|c0|n0;1|generic|Beenden \\u00fc \\u0142||;1|generic| Beenden2 ||;2|generic||n/a|n/a;", texts(root, "de"));
        // the German table has no \u0142: the panel is where it shows
        assertTrue(console(), console().contains("Language: German :: Unknown character found"));
        assertTrue(console(), console().contains("unicode: \\u0142"));
    }

    @Test
    public void englishSheetDecidesExcludedIdsEvenWhenItComesLast() throws Exception {
        // German marks only id 1 and English only id 0, and the output follows English: Starten
        // for id 0, and n/a for id 1.
        File dir = workbook("de", COMPACT_HEADER, "0|||Start|Starten||", "1||x|Old|Alt||",
                "en", COMPACT_HEADER, "0||x|Start|Start||", "1|||Old|Old||");
        new I18nPanel(dir, "3.0");

        Element root = translation(dir);
        assertEquals("en de", languages(root));
        assertEquals("0|generic|Starten||;1|generic||n/a|n/a;", texts(root, "de"));
    }

    @Test
    public void oneSheetWorkbookWithAbilitySheetBecomesTranslationXml() throws Exception {
        // In the one-sheet layout the header's language columns give "en de", and the "xx" column
        // is not among them. The "touch" sheet's rows come out typed "touch", comments become n/a,
        // notes come from the Notes column, and the passed version 3.0 is written.
        File dir = workbook("basic", "Nb|Include|Notes|en|de|xx", "0|x|note0|Hello|Hallo|q", "1|x||Bye|Tsch\u00fcss|q", "|", "2|||Unused|Alt|q",
                "touch", "ID|Include|Notes|en|de", "1|x|tn|Tap|Tippen");
        new I18nPanel(dir, "3.0");

        Element root = translation(dir);
        assertEquals("3.0", root.getAttributeValue("version"));
        assertEquals("game", root.getAttributeValue("game"));
        assertEquals("en de", languages(root));
        assertEquals("0|generic|Hello|n/a|note0;1|generic|Bye|n/a|;1|touch|Tap|n/a|tn;2|generic||n/a|n/a;", texts(root, "en"));
        assertEquals("0|generic|Hallo|n/a|note0;1|generic|Tsch\\u00fcss|n/a|;1|touch|Tippen|n/a|tn;2|generic||n/a|n/a;", texts(root, "de"));
    }

    @Test
    public void idHeaderOfTheIdColumnIsNotALanguage() throws Exception {
        // Asks the one-sheet handler directly for the languages of a header starting "ID", and
        // expects only the two language columns.
        File dir = workbook("basic", "ID|Include|Notes|en|de", "0|x||Hello|Hallo", "1|x||Bye|Bye");
        File xls = new File(dir, "translation_game.xls");

        List<String> languages = new OneSheetExcelHandler(xls, AbstractExcelHandler.ALL_LANGUAGES, 0).getAvalibleLanguages();
        assertEquals(Arrays.asList("en", "de"), languages);
    }

    @Test
    public void missingWorkbookAndSheetsOfDifferentSizeGiveAMessage() throws Exception {
        File empty = folder.newFolder();
        new I18nPanel(empty, "3.0");
        assertTrue(console().contains("No translation workbook (translation_<game>.xls) found in: " + empty.getAbsolutePath()));

        // English has three rows and German two, so the panel reports a size mismatch and writes
        // no translation.xml.
        File dir = workbook("en", COMPACT_HEADER, "0||x|A|A||", "1||x|B|B||", "2||x|C|C||",
                "de", COMPACT_HEADER, "0||x|A|A||", "1||x|B|B||");
        new I18nPanel(dir, "3.0");
        assertTrue(console().contains("Translation sheet size mismatch! Must be the same!"));
        assertFalse(new File(dir, "translation.xml").exists());
    }
}
