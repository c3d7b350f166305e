/*
 * Contract for readers that locate a translation block and turn it into JDOM language elements;
 * the FORMAT constants name the workbook layout a handler expects.
 */
package com.lannolor.nbtool.i18n;

import java.util.List;

import org.jdom.Element;

public interface ExcelHandler
{
    public static final int FORMAT_MANY_FILES = 0;
    public static final int FORMAT_ONE_FILE = 1;
    public static final int FORMAT_ONE_SHEET = 2;

    void read();
    List<Element> createLanguageElement(int forceTranslationColumn);
    int getFormat();
    int getSheetIndex();
    boolean validate();
    boolean isExcelFileProperFormat();
}
