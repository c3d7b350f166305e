package com.lannolor.nbtool.i18n;

import com.lannolor.language.Native2Ascii;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.nbtool.language.Language;
import com.lannolor.nbtool.language.Languages;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jxl.Sheet;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class OneSheetExcelHandler extends AbstractExcelHandler {

	/**
	 * Accepts names such as "translation_en.xls"; "translations.xls" does not match because an
	 * underscore must follow "translation".
	 */
	public static final String PROPER_EXCEL_REGEX = "translation_[a-zA-Z0-9]*\\.xls";
	private static Logger log = Logger.getLogger(OneSheetExcelHandler.class);
	/**
	 * These are indexes into the filtered data list, not sheet columns: after read() the kept
	 * columns are id, include, notes and then the chosen language's column.
	 */
	public static int NB = 0;
	public static int BASIC_INCLUDE = 1;
	public static int BASIC_NOTES = 2;
	public static int BASIC_LANGUAGE_TRANSLATION = 3;
	public static int ABILITY_INCLUDE = 1;
	public static int ABILITY_SHEETS_NOTES = 2;
	public static int ABILITY_SHEETS_LANGUAGE_TRANSLATION = 3;
	/**
	 * Ids of basic rows whose include cell is blank, collected while createLanguageElement walks
	 * the basic rows.
	 */
	private List<Integer> excludedIds = new ArrayList<Integer>();
	/**
	 * Header names that resolved to a language, in column order, whether or not that column was
	 * kept.
	 */
	private List<String> avalibleLanguages = new ArrayList<String>();

	static {
		ApplicationConfig.configureLocalLog(log, "language-console", "%m\n");
	}

	public OneSheetExcelHandler(File excelFile, String lang,    
	                            int sheetIndex) {
    super(excelFile, lang, sheetIndex); 
		// Width is set after the superclass constructor so that read() scans at most 20 columns
		// from xCell.
		width = 20;
	  read();
	}  

	public OneSheetExcelHandler(File excelFile, String lang,    
	                          int sheetIndex, boolean searchIntegerSequence) {
    super(excelFile, lang, sheetIndex, searchIntegerSequence); 
		width = 20;
	  read();
	}  

	@Override
	public boolean isExcelFileProperFormat()  {
		return excelFile.getName().matches(PROPER_EXCEL_REGEX);
	}

	@Override
	public int getFormat() {
		return FORMAT_ONE_SHEET;
	}
	
	@Override
	public void read() {
		int minColIndex;
		// Both branches give BASIC_NOTES (2), so non-language columns whose translated position is
		// at most 2 are kept.
		if (sheetName.toLowerCase().trim().equals("basic"))
			minColIndex = BASIC_NOTES;
		else
			minColIndex = BASIC_NOTES;
		//- data.---------------------------------------------------------------//
		Sheet sheet = workbook.getSheet(sheetIndex);
		data = new ArrayList<>(); // one list of cell strings for each column
		for (int i = xCell; i < Math.min(xCell+width, sheet.getColumns()); i++) {
			ArrayList<String> columnData = new ArrayList<String>();
			Language currentLanguage = null;
			for (int j = yCell; j < Math.min(yCell+height, sheet.getRows()); j++) {
				if (j == yCell) {
					String languageName = sheet.getCell(i, headerRow).getContents();
					// The header cell is read once per column, on the first data row; the first
					// column is never looked up as a language, and unknown headers give null.
					currentLanguage = i == xCell ? null : Languages.getDefaultLanguageList().findByName(languageName);
					if (currentLanguage != null) {
						avalibleLanguages.add(languageName);
						if (language != null) {
							if (currentLanguage != language) {
								// When a target language is set, a column for another language is
								// abandoned here, and the check further down leaves it out of
								// data.
								break;
							}
						}
					} 
				}
				// With no target language no cells are collected, so data stays empty and the row
				// removal below is skipped.
				if (language != null) {
					String nativeFormat = sheet.getCell(i, j).getContents();
					if (j == yCell) {
						//- col header in excel.---------------------------------------------------------------//
					}
					Set<String> keys = knownMsBadCharactersMap.keySet();
					for (String key : keys) {
						// Each key is applied with replaceAll, so it is treated as a regular
						// expression, not as literal text.
						nativeFormat = nativeFormat.replaceAll(key, knownMsBadCharactersMap.get(key));
					}
					if (currentLanguage != null) {
						findUnknownChars(nativeFormat, i, j, translateSheetColumn(i), currentLanguage);
					}
					String ascii = Native2Ascii.native2ascii(nativeFormat);
					columnData.add(ascii);
					log.trace("- reading: "+i+"c, "+j+"r, content: >>["+nativeFormat+"]<< "
					    +":: ascii :: >>["+ascii+"]<<");
				}
			}
			// Keeps a column if it is the target language, or if it is a non-language column at or
			// below minColIndex. Example: columns id, include, notes, English, German with German
			// as target keep 0, 1, 2 and 4, so the German text ends up at data index 3.
			if (language != null) {
				if (currentLanguage != null) {
					if (language != null && currentLanguage == language) {
						data.add(columnData);
					}
				} else {
					if (translateSheetColumn(i) <= minColIndex)
						data.add(columnData);
				}
			}
		}
		//- remove unwanted.---------------------------------------------------------------//
		if (language != null) {
			List<Integer> emptyIds = new ArrayList<Integer>();
			// A row is dropped when its first kept column, the id, is blank after trimming;
			// data.get(0) needs at least one column to have been kept.
			for (int i=0; i<data.get(0).size(); i++) {
				if (data.get(0).get(i).trim().length() == 0) {
					emptyIds.add(i);
				}	
			}
			// Empty rows are removed from the highest index down so earlier indexes stay valid;
			// for empty rows 2 and 5, row 5 is removed first. intValue() makes the call
			// remove(int) rather than remove(Object).
			for (int i=emptyIds.size()-1; i>=0; i--) {
				for (int j=0; j<data.size(); j++) {
					data.get(j).remove(emptyIds.get(i).intValue());	
				}
			}
		}
		log.trace("Reading FINISHED");
	}
	
	public List<String> getAvalibleLanguages() {
		return avalibleLanguages;
	}

	/**
	 * The map goes from ability sheet name to that sheet's columns; only sheets with exactly four
	 * columns are used. A first pass parses every ability id, warns when an id has more than one
	 * non-blank translation, and throws when an id is beyond the last basic row index.
	 */
	public Element createLanguageElement(Map<String, List<List<String>>> abilitySheetsData) {
		if (!sheetName.toLowerCase().trim().equals("basic"))
			throw new ExcelImportException("Xml can be generated only for basic Sheet!");
		List<String> nb = data.get(NB);
		List<String> include = data.get(BASIC_INCLUDE);
		List<String> translation = data.get(BASIC_LANGUAGE_TRANSLATION);
		List<String> note = data.get(BASIC_NOTES);
		Iterator<String> iterator;
		iterator = abilitySheetsData.keySet().iterator();
		Map<Integer, String> checkConfilctMap = new HashMap<Integer, String>();
		while (iterator.hasNext()) {//for each ability
			String abilityName = iterator.next();
			List<List<String>> sData = abilitySheetsData.get(abilityName);
			if (sData.size() == 4){
				List<String> aNb = sData.get(NB);
				List<String> aTranslation = sData.get(ABILITY_SHEETS_LANGUAGE_TRANSLATION);
				for (int i=0; i<aNb.size(); i++) {
					int id = Integer.parseInt(aNb.get(i));
					String translationString = aTranslation.get(i); 
					if (checkConfilctMap.containsKey(id) &&
							translationString.trim().length() > 0) {
						log.warn("WARNING: Ability text conflict for id: "+id+", for language: "+language.getName());
					} else if (translationString.trim().length() > 0){
						checkConfilctMap.put(id, translationString);
					}
					// The id is compared with the number of basic rows, so ability ids must be
					// valid row positions in the basic sheet.
					if (id > nb.size()-1)
						throw new ExcelImportException("Index "+id+" on sheet "+abilityName+" is greater than: "+(nb.size()-1));
				}
			}
		}
		//- base language.-----------------------------------------------------------//
		Element languageElement = new Element("language");
		languageElement.setAttribute("name", language.getShortName());
		languageElement.setAttribute("full-name", language.getName());
		int rowsLeft = 0;
		int lastLeftId = -1;
		int lastIncludedId = -1;
		// A run of rows with the same id all follow the first row of that run. For ids 5, 5, 6
		// where the first 5 has a blank include, both 5 rows are left out and 5 is added to
		// excludedIds once. Only the last included and last left ids are remembered.
		for (int i=0; i<nb.size(); i++) {
			boolean leftThisId = false;
			int id = Integer.parseInt(nb.get(i));
			if (sheetName.toLowerCase().trim().equals("basic")) {
				if (id == lastIncludedId) {
					leftThisId = false;
				} else if  (id == lastLeftId) {
					leftThisId = true;
				} else if (include.get(i).trim().length() == 0) {
					lastLeftId = id;
					rowsLeft++;
					leftThisId = true;
					excludedIds.add(id);
				} else {
					lastIncludedId = id; 
				}
			} else {
				leftThisId = excludedIds.contains(id);
			}
			// The generic element comes first, then every ability row whose id string equals this
			// row's id, in the map's iteration order.
			languageElement.addContent(createTextElement(
									nb.get(i),
									translation.get(i),
									note.get(i),
									"generic",
									leftThisId));
			iterator = abilitySheetsData.keySet().iterator();
			while (iterator.hasNext()) {//for each ability
				String abilityName = iterator.next();
				List<List<String>> sData = abilitySheetsData.get(abilityName);
				if (sData.size() == 4) {
					List<String> aNb = sData.get(NB);
					List<String> aTranslation = sData.get(ABILITY_SHEETS_LANGUAGE_TRANSLATION);
					List<String> aNote = sData.get(ABILITY_SHEETS_NOTES);
					for (int j=0; j<aNb.size(); j++) {
						// Ids are matched as strings, so "5" and "05" do not match here even
						// though both parse to 5.
						if (nb.get(i).equals(aNb.get(j))) {
							languageElement.addContent(createTextElement(
									aNb.get(j),
									aTranslation.get(j),
									aNote.get(j),
									abilityName,
									leftThisId)); 
						}
					}
				}
			}
		}
		return languageElement;
	} 
	
	/**
	 * Builds text(id, type) holding data, comment and notes. A left-out id gets empty data and
	 * "n/a" notes; comment is "n/a" in both cases.
	 */
	private Element createTextElement(String id, String translation, String note, String type, boolean leftThisId) {
		Element text = new Element("text");
		Element element = new Element("data");
		Element commnet = new Element("comment");
		Element notes = new Element("notes");
		text.setAttribute("id", id);
		text.setAttribute("type", type);
		if (leftThisId) {
			element.setText("");
			commnet.setText("n/a");
			notes.setText("n/a");
		} else {
			element.setText(translation);
			commnet.setText("n/a");
			notes.setText(note);	
		}
		text.addContent(element);
		text.addContent(commnet);
		text.addContent(notes);
		return text;
	} 


	/**
	 * Runs the handler with trace logging on a hard-coded workbook path, sheet 0 and the name
	 * "ALL_LANGUAGES".
	 */
	public static void main(String[] args) { 
		ApplicationConfig.setupTraceLogger();
		new OneSheetExcelHandler(new File("D:\\Mobile\\Projects\\ToolsProjects\\nbtool-core\\template_project\\j2meproject60\\translations\\translations.xls"),
																																	 "ALL_LANGUAGES",
																																	 0);
   }

	@Override
 	public List<Element> createLanguageElement(int forceTranslationColumn) {
 		// The overload that takes a forced translation column is not implemented and always
 		// throws.
 		throw new UnsupportedOperationException("Not supported yet.");
 	} 
 	
}
