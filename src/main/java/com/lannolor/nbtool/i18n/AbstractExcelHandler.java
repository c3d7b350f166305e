/*
 * Locates the block of translation rows on one sheet of an .xls workbook read with JExcelAPI, and
 * keeps that workbook open so a subclass's read can fill data. Each constructor picks one locating
 * strategy. checkSheetFormat looks for a column of rising integer IDs, while
 * checkFormatForAbilitySheet looks for a column headed "ID". The chosen strategy sets xCell,
 * yCell, height and headerRow, and if no column qualifies the constructor throws
 * ExcelImportException. While reading, subclasses pass cells to findUnknownChars, which fills the
 * character sets and the unknownChars list that the manager reports. The static replacement map is
 * built once at class load and shared by all handlers.
 */
package com.lannolor.nbtool.i18n;

import com.lannolor.language.Native2Ascii;
import com.lannolor.name.NameHelper;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.nbtool.language.Language;
import com.lannolor.nbtool.language.Languages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;

import org.apache.log4j.Logger;
import org.jdom.Element;

public abstract class AbstractExcelHandler implements ExcelHandler
{
    /**
     * Passed as lang to skip the language lookup; language then stays null and the workbook opens
     * with the library's default encoding.
     */
    public static final String ALL_LANGUAGES = "ALL_LANGUAGES";
    protected static Map<String, String> knownMsBadCharactersMap;
    private static final Logger log = Logger.getLogger(AbstractExcelHandler.class);

    static
    {
        // Runs before any instance exists, so the map is ready when the first read applies it.
        initMsBadCharacters();
        ApplicationConfig.configureLocalLog(log, "language-console", "%m\n");
    }
    protected File excelFile;
    protected Language language;
    protected Workbook workbook;
    protected int sheetIndex;
    /**
     * Sheet column and row of the first ID cell; all data offsets are measured from this point.
     */
    protected int xCell;
    protected int yCell;
    protected int width;
    /**
     * Number of sheet rows in the located block, counted down from yCell.
     */
    protected int height;
    /**
     * The row just above the first ID in the sequence search, or the row holding "ID" in the
     * header search.
     */
    protected int headerRow;
    /**
     * Filled by read as one list per sheet column, each holding that column's cells from yCell
     * down.
     */
    protected List<List<String>> data;
    /**
     * Holds one entry per occurrence of a character missing from the language's character list, so
     * a repeated character is listed each time it appears.
     */
    protected List<CharDesc> unknownChars;
    /**
     * Non-ASCII and ASCII characters seen in the scanned column, stored in native2ascii form so
     * that each appears only once.
     */
    private Set<String> uniqueDiactiticalChars;
    private Set<String> uniqueNormalChars;
    protected String sheetName;
    protected boolean valid;

    /**
     * checkSheetFormat runs here, before any subclass constructor body, so a field a subclass sets
     * in its body, such as width, is still 0 during the check. lang must not be null.
     */
    public AbstractExcelHandler(File excelFile, String lang, int sheetIndex)
    {
        this.sheetIndex = sheetIndex;
        this.excelFile = excelFile;

        if (!lang.equals(ALL_LANGUAGES))
            language = Languages.getDefaultLanguageList().findByName(lang);

        unknownChars = new ArrayList<CharDesc>();
        uniqueDiactiticalChars = new HashSet<String>();
        uniqueNormalChars = new HashSet<String>();
        // After construction valid can only be true, because a false result throws on the next
        // line.
        valid = checkSheetFormat();
        if (!valid)
            throw new ExcelImportException("Bad excel translation format: " + excelFile.getAbsolutePath() + ", Language: " + lang + ", Sheet: " + sheetName);
    }

    /**
     * Same set-up as the other constructor, but the block is located with
     * checkFormatForAbilitySheet; calling this overload is what selects that strategy.
     */
    public AbstractExcelHandler(File excelFile, String lang, int sheetIndex, boolean searchIntegerSequence)
    {
        this.sheetIndex = sheetIndex;
        this.excelFile = excelFile;

        if (!lang.equals(ALL_LANGUAGES))
            language = Languages.getDefaultLanguageList().findByName(lang);

        unknownChars = new ArrayList<CharDesc>();
        uniqueDiactiticalChars = new HashSet<String>();
        uniqueNormalChars = new HashSet<String>();
        valid = checkFormatForAbilitySheet();
        if (!valid)
            throw new ExcelImportException("Bad excel translation format: " + excelFile.getAbsolutePath() + ", Language: " + lang + ", Sheet: " + sheetName);
    }

    /**
     *
     * @return true if sheet format is valid
     */
    public boolean validate()
    {
        return valid;
    }

    /**
     * Check sheet by constant header row and ID's sequence
     */
    protected boolean checkSheetFormat()
    {
        boolean result = false;
        Workbook tmpWorkbook = null;

        try
        {
            // With a known language the workbook is decoded with that language's encoding;
            // otherwise the library default applies.
            if (language != null)
            {
                WorkbookSettings settings = new WorkbookSettings();
                String encoding = language.getEncoding();
                settings.setEncoding(encoding);
                tmpWorkbook = Workbook.getWorkbook(excelFile, settings);
            }
            else
                tmpWorkbook = Workbook.getWorkbook(excelFile);

            Sheet sheet = tmpWorkbook.getSheet(getSheetIndex());
            sheetName = sheet.getName();
            log.debug("Chcecking sheet: " + sheet.getName() + ", index: " + getSheetIndex());
            List<Integer> integers;
            log.trace("searching integer sequence...");
            // Columns are tried left to right, and the first one whose values pass
            // findIntegerSequence becomes the ID column.
            for (int i = 0; i < sheet.getColumns(); i++)
            {
                integers = new ArrayList<Integer>();
                for (int j = 0; j < sheet.getRows(); j++)
                {
                    Cell cell = sheet.getCell(i, j);
                    String content = cell.getContents();
                    if (content.length() > 0)
                    {
                        try
                        {
                            int number = Integer.parseInt(content);
                            integers.add(number);
                        }
                        catch (NumberFormatException e)
                        {
                            // Text and blank cells become Integer.MAX_VALUE so the list keeps one
                            // entry per row and its indices equal sheet rows.
                            integers.add(Integer.MAX_VALUE);
                        }
                    }
                    else
                    {
                        integers.add(Integer.MAX_VALUE);
                    }
                }
                if (findIntegerSequence(integers))
                {
                    xCell = i;
                    yCell = sheet.getRows() - integers.size();
                    // yCell becomes the first row holding a number; for example, IDs starting at
                    // row 3 give yCell 3 and headerRow 2.
                    for (int j = 0; j < integers.size(); j++)
                    {
                        if (integers.get(j) != Integer.MAX_VALUE)
                        {
                            yCell = j;
                            break;
                        }
                    }
                    sheet.getCell(xCell, yCell).getContents();

                    headerRow = yCell - 1;
                    // Trailing blank or text rows are dropped so the block ends at the last
                    // numeric ID, while gaps inside it stay. For example, 10 rows with IDs in rows
                    // 3 to 7 trim the list to 8 entries, giving height 8 - 3 = 5.
                    int lasElement = integers.get(integers.size() - 1);
                    while (lasElement == Integer.MAX_VALUE)
                    {
                        integers.remove(integers.size() - 1);
                        lasElement = integers.get(integers.size() - 1);
                    }
                    height = integers.size() - yCell;
                    log.trace("x: " + xCell + ", y: " + yCell + ", width: " + width + ", height: " + height + ", headerRow: " + headerRow);
                    // On success the workbook stays open in the workbook field for read to use;
                    // closeWorkbook releases it.
                    workbook = tmpWorkbook;
                    // lastId holds the text of the final ID cell, which ExcelHandlerManager
                    // compares across languages.
                    lastId = sheet.getCell(xCell, yCell + height - 1).getContents();
                    return true;
                }
            }
        }
        catch (BiffException ex)
        {
            log.error("checkSheetFormat1 :: " + ex);
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            log.error("checkSheetFormat2 :: " + ex);
            ex.printStackTrace();
        }
        catch (Exception e)
        {
            log.error("checkSheetFormat3 :: " + e);
        }
        // Reached when no column qualifies or opening fails; the temporary workbook is closed and
        // false is returned, so the constructor throws.
        if (tmpWorkbook != null)
            tmpWorkbook.close();
        return result;
    }

    /**
     * Valid only after a successful check; afterwards workbook is null and read cannot run again.
     */
    public void closeWorkbook()
    {
        workbook.close();
        workbook = null;
    }

    /**
     * Check sheet by "ID" header occurrence and integers only below this header
     */
    protected boolean checkFormatForAbilitySheet()
    {
        boolean result = false;
        Workbook tmpWorkbook = null;

        try
        {
            if (language != null)
            {
                WorkbookSettings settings = new WorkbookSettings();
                String encoding = language.getEncoding();
                settings.setEncoding(encoding);

                tmpWorkbook = Workbook.getWorkbook(excelFile, settings);
            }
            else
                tmpWorkbook = Workbook.getWorkbook(excelFile);

            Sheet sheet = tmpWorkbook.getSheet(getSheetIndex());
            sheetName = sheet.getName();
            log.trace("Chcecking sheet: " + sheet.getName() + ", index: " + getSheetIndex());

            log.trace("searching integers and ID header name in column...");

            // Shared by all columns, so an integer repeated anywhere in the sheet, even above a
            // header, throws; the catch-all below turns that into a false result.
            Set<Integer> uniqueIntegers = new HashSet<Integer>();

            for (int i = 0; i < sheet.getColumns(); i++)
            {
                int idHeaderRowIndex = -1;
                boolean emptyAndIntegersOnly = true;
                for (int j = 0; j < sheet.getRows(); j++)
                {
                    Cell cell = sheet.getCell(i, j);
                    String content = cell.getContents().trim();
                    boolean isInteger;

                    try
                    {
                        int number = Integer.parseInt(content);
                        isInteger = true;

                        if (!uniqueIntegers.add(number))
                        {
                            throw new ExcelImportException("Only unique integers ara allowed! Sheet: " + sheetName);
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        isInteger = false;
                    }

                    // This check runs before the header check, so the "ID" cell itself and every
                    // cell above it are never judged; only a non-blank non-integer after the
                    // header rejects the column.
                    if (idHeaderRowIndex != -1 && content.trim().length() != 0 && !isInteger)
                    {
                        emptyAndIntegersOnly = false;
                    }

                    if (idHeaderRowIndex == -1 && content.equals("ID"))
                    {
                        idHeaderRowIndex = j;
                        // headerRow is written for any column that has an "ID" cell, even one that
                        // is rejected later.
                        headerRow = j;
                    }
                }

                if (idHeaderRowIndex != -1 && emptyAndIntegersOnly)
                {
                    xCell = i;
                    yCell = idHeaderRowIndex + 1;
                    // Height runs to the last sheet row, trailing blanks included; for example,
                    // "ID" at row 1 of a 20-row sheet gives yCell 2 and height 18.
                    height = sheet.getRows() - yCell;

                    log.trace("x: " + xCell + ", y: " + yCell + ", width: " + width + ", height: " + height + ", headerRow: " + headerRow);
                    workbook = tmpWorkbook;
                    return true;
                }
            }
        }
        catch (BiffException ex)
        {
            log.error("checkSheetFormat1 :: " + ex);
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            log.error("checkSheetFormat2 :: " + ex);
            ex.printStackTrace();
        }
        catch (Exception e)
        {
            log.error("checkSheetFormat3 :: " + e);
        }
        if (tmpWorkbook != null)
            tmpWorkbook.close();
        return result;
    }

    /**
     * True when the column holds at least two integers after the first row
     * and every next integer equals or follows the previous one.
     */
    private boolean findIntegerSequence(List<Integer> list)
    {
        // Element 0 is never compared, because prev is reset at the first number found from index
        // 1 on. MAX_VALUE entries are skipped, so gaps between IDs are allowed.
        boolean notOnlyMaxIntegers = false;
        boolean firstOccurensIntNotMax = false;
        if (list.size() > 1)
        {
            int prev = list.get(0);

            for (int i = 1; i < list.size(); i++)
            {
                int curr = list.get(i);
                if (curr != Integer.MAX_VALUE)
                {
                    if (!firstOccurensIntNotMax)
                    {
                        prev = curr;
                        firstOccurensIntNotMax = true;
                    }
                    else
                    {
                        notOnlyMaxIntegers = true;
                        // Each number must repeat the previous one or exceed it by exactly one: 4
                        // followed by 4 or 5 passes, while 4 followed by 6 fails and logs both
                        // values.
                        if (prev != curr - 1 && prev != curr)
                        {
                            log.info("Check ID consistency near indices: " + prev + ", and: " + curr + ", for " + (language != null ? language.getName() : "Basic Sheet"));
                            return false;
                        }

                        prev = curr;
                    }
                }
            }
        }
        else
            notOnlyMaxIntegers = false;

        return notOnlyMaxIntegers;
    }

    private static void initMsBadCharacters()
    {
        knownMsBadCharactersMap = new HashMap<String, String>();
        knownMsBadCharactersMap.put("\u2026", "...");
        knownMsBadCharactersMap.put("\u2013", "-");
        knownMsBadCharactersMap.put("\u2019", "'");
        knownMsBadCharactersMap.put("\u2018", "'");
        knownMsBadCharactersMap.put("\u00b4", "'");
        knownMsBadCharactersMap.put("\u00a0", " ");
        knownMsBadCharactersMap.put("\u201d", "\"");
        knownMsBadCharactersMap.put("\u201c", "\"");
        knownMsBadCharactersMap.put("\u201e", "\"");
        knownMsBadCharactersMap.put("\u00a9", "(c)");
    }

    public List<Element> createLanguageElement()
    {
        // -1 tells the subclass to use its default translation column.
        return createLanguageElement(-1);
    }

    public Language getLanguage()
    {
        return language;
    }

    public List<CharDesc> getUnknownChars()
    {
        return unknownChars;
    }

    public int getSize()
    {
        // One less than the block height; for example, a height of 6 gives 5.
        return height - 1;
    }

    /**
     * Set only by checkSheetFormat, so it stays null when the block was found by the "ID" header
     * search.
     */
    private String lastId;

    public String getLastId()
    {
        return lastId;
    }

    protected int translateSheetColumn(int sheetColumn)
    {
        // Turns a sheet column into a data index; for example, xCell 2 and column 6 give 4.
        return sheetColumn - xCell;
    }

    /**
     * Scans s only when the offset of the row argument matches translatedText; CompactExcelHandler
     * passes the sheet column in that slot. Characters above 127 go to the diacritical set. When
     * lang's character list lacks a character's native2ascii form, it is also added to
     * unknownChars with a message naming the sheet, the language, the escape, the surrounding text
     * and both position values. lang must be non-null in that case.
     */
    protected void findUnknownChars(String s, int row, int col, int translatedText, Language lang)
    {
        if(translateSheetColumn(row)== translatedText)
        {
            for (int i = 0; i < s.length(); i++)
            {
                char c = s.charAt(i);
                if (c > 127)
                {
                    uniqueDiactiticalChars.add(Native2Ascii.native2ascii(String.valueOf(c)));

                    if (lang.getCharacters().findByName(Native2Ascii.native2ascii(String.valueOf(c))) == null)
                    {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Sheet: ");
                        sb.append(sheetName);
                        sb.append(", Language: ");
                        sb.append(lang.getName());
                        sb.append(" :: Unknown character found: [");
                        sb.append(c);
                        sb.append("], unicode: ");
                        sb.append(Native2Ascii.native2ascii(String.valueOf(c)));
                        sb.append(", near: ");
                        sb.append(NameHelper.trimAround(s, i, 10));
                        sb.append(". [");
                        sb.append(row);
                        sb.append("x");
                        sb.append(col);
                        sb.append("]");
                        CharDesc cd = new CharDesc(c, sb.toString());
                        unknownChars.add(cd);
                        log.trace(sb);
                    }
                }
                else
                {
                    // ASCII characters only feed the normal-character count that the manager logs.
                    uniqueNormalChars.add(Native2Ascii.native2ascii(String.valueOf(c)));
                }
            }
        }
    }

    public int getSheetIndex()
    {
        return sheetIndex;
    }

    public List<List<String>> getData()
    {
        // Columns in sheet order, each a list of row strings; null until read runs.
        return data;
    }

    public Set<String> getUniqueDiactiticalChars()
    {
        return uniqueDiactiticalChars;
    }

    public Set<String> getUniqueNormalChars()
    {
        return uniqueNormalChars;
    }
}
