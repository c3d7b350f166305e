/*
 * Reads the seven-column translation block located by AbstractExcelHandler and turns it into one
 * JDOM language element holding a text element per row. The constructor runs the sheet check and
 * then read, which normalizes typographic characters, checks the translation column for unknown
 * characters and stores every cell in native2ascii form. createLanguageElement uses an English
 * handler's include column to decide which IDs are excluded. Other languages blank the same IDs
 * only if that list was passed to them through setExcludedIds first.
 */
package com.lannolor.nbtool.i18n;

import com.lannolor.language.Native2Ascii;
import com.lannolor.nbtool.config.ApplicationConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import jxl.Sheet;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class CompactExcelHandler extends AbstractExcelHandler
{
    /**
     * Matches names such as translation_de.xls; the part after the underscore may be empty, and
     * the match is case-sensitive.
     */
    public static final String PROPER_EXCEL_REGEX = "translation_[a-zA-Z0-9]*\\.xls";
    private static Logger log = Logger.getLogger(CompactExcelHandler.class);

    /*
     * data structure
     */
    public static int NB = 0;
    /**
     * Indices into data, counted from the ID column: ID, type, include flag, English, translation,
     * comments and notes.
     */
    public static int TYPE = 1;
    public static int INCLUDE = 2;
    public static int ENGLISH_TEXT = 3;
    public static int TRANSLATED_TEXT = 4;
    public static int COMMENTS_TEXT = 5;
    public static int NOTES_TEXT = 6;
    /**
     * Filled by an English handler's createLanguageElement; other handlers read this list.
     */
    private List<Integer> excludedIds = new ArrayList<Integer>();

    static
    {
        ApplicationConfig.configureLocalLog(log, "language-console", "%m\n");
    }

    /**
     * The argument order (sheetIndex before lang) differs from the superclass constructor.
     */
    public CompactExcelHandler(File excelFile, int sheetIndex, String lang)
    {
        super(excelFile, lang, sheetIndex);
        // Set after the super constructor has located the block, so read bounds its columns with
        // 7.
        width = 7;
        read();
    }

    public void read()
    {
        Sheet sheet = workbook.getSheet(sheetIndex);
        data = new ArrayList<List<String>>();

        // Columns or rows past the sheet's edge are not read; missing columns are padded below.
        for (int i = xCell; i < Math.min(xCell + width, sheet.getColumns()); i++)
        {
            ArrayList<String> columnData = new ArrayList<String>();
            for (int j = yCell; j < Math.min(yCell + height, sheet.getRows()); j++)
            {
                String nativeFormat = sheet.getCell(i, j).getContents();
                Set<String> keys = knownMsBadCharactersMap.keySet();
                for (String key : keys)
                {
                    // replaceAll treats each key as a regular expression; every key is a single
                    // character with no special meaning, so it matches literally.
                    nativeFormat = nativeFormat.replaceAll(key, knownMsBadCharactersMap.get(key));
                }
                // Runs on the replaced text, so mapped characters never count as unknown; only the
                // translation column passes the column test inside findUnknownChars.
                findUnknownChars(nativeFormat, i, j, TRANSLATED_TEXT, getLanguage());
                String s = Native2Ascii.native2ascii(nativeFormat);
                columnData.add(s);
                log.trace("- reading: " + (i) + "c, " + j + "r, content: >>[" + nativeFormat + "]<<  ::  ascii: >>[" + s + "]<<");
            }
            data.add(columnData);
        }
        log.debug("Reading FINISHED");
        // Pads data to seven columns of empty strings, using the ID column's row count, so every
        // index createLanguageElement uses exists.
        while (data.size() < 7)
        {
            List<String> columnData = new ArrayList<String>();
            for (int i = 0; i < data.get(0).size(); i++)
                columnData.add("");

            data.add(columnData);
        }
    }

    /**
     * nextInt(124) gives 0 to 123, and values up to 32 are shifted up by 32, so every char lies
     * between a space and code 123; for example, 5 becomes 37.
     */
    private String genRandomText(int length)
    {
        StringBuilder sb = new StringBuilder();
        Random r = new Random();
        while (length-- != 0)
        {
            int c = r.nextInt(124);
            if (c <= 32)
                c += 32;

            sb.append((char) c);
        }
        return sb.toString();
    }

    public List<Element> createLanguageElement(int forceTranslationColumn)
    {
        List<String> nb = data.get(NB);
        List<String> type = data.get(TYPE);
        List<String> include = data.get(INCLUDE);
        List<String> list = data.get(ENGLISH_TEXT);
        // -1 selects the translation column; any other data index, such as ENGLISH_TEXT, emits
        // that column as the text.
        List<String> translation = data.get(forceTranslationColumn == -1 ? TRANSLATED_TEXT : forceTranslationColumn);
        List<String> comments = data.get(COMMENTS_TEXT);
        List<String> note = data.get(NOTES_TEXT);

        Element languageElement = new Element("language");
        languageElement.setAttribute("name", language.getShortName());
        languageElement.setAttribute("full-name", language.getName());

        int rowsLeft = 0;
        int lastLeftId = -1;
        int lastIncludedId = -1;
        for (int i = 0; i < nb.size(); i++)
        {
            boolean leftThisId = false;

            // Every row of the block must hold an integer ID; a blank or text ID makes parseInt
            // throw.
            int id = Integer.parseInt(nb.get(i));
            if (language.getShortName().equals("en"))
            {
                // For English, consecutive rows with the same ID follow the include cell of the
                // ID's first row. For example, a row 5 with a blank include followed by a row 5
                // marked "x" leaves both rows out and records 5 only once.
                if (id == lastIncludedId)
                    leftThisId = false;
                else if (id == lastLeftId)
                    leftThisId = true;
                else if (include.get(i).trim().length() == 0)
                {
                    lastLeftId = id;
                    rowsLeft++;
                    leftThisId = true;
                    excludedIds.add(id);
                }
                else
                {
                    lastIncludedId = id;
                }
            }
            else
            {
                // Other languages rely on excludedIds having been copied from the English handler;
                // otherwise nothing is excluded.
                leftThisId = excludedIds.contains(id);
            }

            Element text = new Element("text");
            Element data = new Element("data");
            Element commnet = new Element("comment");
            Element notes = new Element("notes");
            text.setAttribute("id", nb.get(i));
            // Lowercases and trims the type, then turns each run of spaces into one comma, so
            // "Menu  Button" becomes "menu,button"; an empty cell becomes "generic".
            String tmp = type.get(i).toLowerCase().trim();
            StringBuilder result = new StringBuilder();
            boolean firstSpace = false;
            for (int j = 0; j < tmp.length(); j++)
            {
                char ch = tmp.charAt(j);
                if (ch != ' ')
                {
                    result.append(ch);
                    firstSpace = false;
                }
                else
                {
                    if (!firstSpace)
                    {
                        result.append(",");
                        firstSpace = true;
                    }
                }
            }
            text.setAttribute("type", type.get(i).length() == 0 ? "generic" : result.toString());
            // Excluded rows still produce a text element with their id, holding empty data and
            // "n/a" comment and notes.
            if (leftThisId)
            {
                data.setText("");
                commnet.setText("n/a");
                notes.setText("n/a");
            }
            else
            {
                data.setText(translation.get(i));
                commnet.setText(comments.get(i));
                notes.setText(note.get(i));
            }
            text.addContent(data);
            text.addContent(commnet);
            text.addContent(notes);
            languageElement.addContent(text);

        }

        List<Element> elements = new ArrayList<Element>();
        elements.add(languageElement);

        return elements;
    }

    public List<Integer> getExcludedIds()
    {
        return excludedIds;
    }

    public void setExcludedIds(List<Integer> excludedIds)
    {
        this.excludedIds = excludedIds;
    }

    @Override
    public boolean isExcelFileProperFormat()
    {
        // Judges by file name only, not by content.
        return excelFile.getName().matches(PROPER_EXCEL_REGEX);
    }

    /**
     * Manual entry point that enables trace logging and parses sheet 0 of a fixed workbook with
     * language "ar", running the check and read from the constructor.
     */
    static public void main(String[] args)
    {
        ApplicationConfig.setupTraceLogger();
        new CompactExcelHandler(new File("D:\\Mobile\\Projects\\ToolsProjects\\nbtool-core\\template_project\\j2meproject60\\translations\\ctranslations.xls"), 0, "ar");

    }

    public int getFormat()
    {
        return FORMAT_ONE_FILE;
    }
}
