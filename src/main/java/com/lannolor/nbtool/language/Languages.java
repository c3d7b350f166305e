/*
 * Builds and serves the language catalogue used by the tool, and exposes any list of languages as
 * a two-column Swing table model of full name and short name. The shared default list is built
 * lazily from an XML text held in this class: each language element becomes a Language carrying a
 * name, short name, encoding and its special characters, taken either from listed escape texts or
 * from generated numeric ranges. Callers reach it through getDefaultLanguageList, then look
 * entries up with findByName or show them through createJXTable. The static default list is
 * created once and cached; later calls reuse that same instance.
 */
package com.lannolor.nbtool.language;

import com.lannolor.gui.model.ArrayListTableModel;
import com.lannolor.gui.model.Searchable;
import com.lannolor.language.Native2Ascii;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.nbtool.configuration.Group;
import com.lannolor.xml.JdomHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * A named, table-backed list of Language rows; the generic base class holds the rows, and this
 * class adds the column layout, a case-insensitive lookup, name-based ordering and the static
 * default catalogue.
 */
public class Languages extends ArrayListTableModel<Language> implements Searchable<Languages> {

    /**
     * Lowercase key that findByName can use to reach the plain English entry: it equals "English"
     * ignoring case but not "American english", because full names are compared whole, not by
     * substring.
     */
    public static final String ENGLISH_LANGUAGES = "english";
    /**
     * Shared catalogue, null until the first getDefaultLanguageList call builds it; from then on
     * every caller receives this same object, so edits made through one caller are seen by all.
     */
    private static Languages defaultLanguageList;
    /**
     * Class-wide log4j logger, used at debug level for per-language progress and at trace level
     * for every single special character added.
     */
    private static Logger log = Logger.getLogger(Languages.class);
    /**
     * Header text of column 0, returned by getColumnName and matched by getValueAt to the
     * language's full name.
     */
    public static final String FULL_NAME = "Full name";
    /**
     * Header text of column 1, returned by getColumnName and matched by getValueAt to the
     * language's short code.
     */
    public static final String SHORT_NAME = "Short name";
    /**
     * Language marked as default for this list; it is only stored and returned here, and nothing
     * in this class checks that it is one of the rows.
     */
    private Language defaultLanguage;
    /**
     * Group linked to this list; it is only stored and returned here, with no effect on the rows
     * or the table columns.
     */
    private Group oneLanguageGroup;
    /**
     * Label of the list, used by toString, toFindNameString and compareTo; the default catalogue
     * is labelled "default".
     */
    private String name;
    /**
     * Flag fixed at construction and only reported by isEditable; nothing in this class consults
     * it before rows change.
     */
    private boolean editable;

    /**
     * Convenience constructor that creates an editable list, so the default catalogue built with
     * it also reports isEditable as true.
     */
    public Languages(String name) {
        this(name, true);
    }

    /**
     * Stores the label and the editable flag; the row storage comes from the base table model and
     * starts empty.
     */
    public Languages(String name, boolean editable) {
        this.name = name;
        this.editable = editable;
    }

    /**
     * Reports the flag given at construction; it cannot change afterwards because no setter
     * exists.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Returns the current label, which is also what compareTo uses for ordering.
     */
    public String getName() {
        return name;
    }

    /**
     * Renames the list; this changes what toString, toFindNameString and compareTo use, so a
     * sorted collection of lists can fall out of order if a member is renamed while stored.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored default language, or null if setDefaultLanguage has not been called.
     */
    public Language getDefaultLanguage() {
        return defaultLanguage;
    }

    /**
     * Replaces the default language without checking that it belongs to this list.
     */
    public void setDefaultLanguage(Language defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    /**
     * Returns the linked group, or null until setOneLanguageGroup is called.
     */
    public Group getOneLanguageGroup() {
        return oneLanguageGroup;
    }

    /**
     * Stores the group reference as given; null is accepted.
     */
    public void setOneLanguageGroup(Group oneLanguageGroup) {
        this.oneLanguageGroup = oneLanguageGroup;
    }

    /**
     * Entry point to the shared catalogue: the first call parses the embedded XML and later calls
     * return the cached instance without parsing again.
     */
    public static Languages getDefaultLanguageList() {
        // The null test is the only guard; once the field is set, even by a build that stopped
        // early, initDefaultLanguageList is not run again.
        if (defaultLanguageList == null) {
            initDefaultLanguageList();
        }
        // Returns the list even when parsing failed, in which case it may hold fewer languages
        // than the XML defines, or none.
        return defaultLanguageList;
    }

    /**
     * Parses the embedded XML into Language objects and appends them to the shared list, one
     * language at a time, in the order the path lookup returns them.
     */
    private static void initDefaultLanguageList() {
        // The field is assigned before parsing starts, so a parse failure still leaves a non-null
        // list that getDefaultLanguageList will keep returning as it stands.
        defaultLanguageList = new Languages("default");
        log.debug("Init default language list");
        // Both checked failures, reading the stream and XML errors, are caught below; unchecked
        // exceptions such as a missing range attribute escape to the caller after some languages
        // may already be added.
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "" +
                    "<languages>" +
                    "   <language name=\"Polish\" short-name=\"pl\" encoding=\"windows-1250\">" +
                    "       <special-characters>" +
                    "           <character desc=\"Lowercase l-bar\">\\u0142</character>" +
                    "           <character desc=\"Capital C-acute\">\\u0106</character>" +
                    "           <character desc=\"Lowercase z-acute\">\\u017a</character>" +
                    "           <character desc=\"Capital S-acute\">\\u015a</character>" +
                    "           <character desc=\"Lowercase c-acute\">\\u0107</character>" +
                    "           <character desc=\"Capital N-acute\">\\u0143</character>" +
                    "           <character desc=\"Capital Z-acute\">\\u0179</character>" +
                    "           <character desc=\"Lowercase e-cedille\">\\u0119</character>" +
                    "           <character desc=\"Lowercase n-acute\">\\u0144</character>" +
                    "           <character desc=\"Capital A-cedille\">\\u0104</character>" +
                    "           <character desc=\"Lowercase z-dot\">\\u017c</character>" +
                    "           <character desc=\"Capital E-cedille\">\\u0118</character>" +
                    "           <character desc=\"Lowercase o-acute\">\\u00f3</character>" +
                    "           <character desc=\"Capital O-acute\">\\u00d3</character>" +
                    "           <character desc=\"Capital L-bar\">\\u0141</character>" +
                    "           <character desc=\"Lowercase a-cedille\">\\u0105</character>" +
                    "           <character desc=\"Capital Z-dot\">\\u017b</character>" +
                    "           <character desc=\"Lowercase s-acute\">\\u015b</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"German\" short-name=\"de\" encoding=\"windows-1252\">" +
                    "       <special-characters>" +
                    "           <character desc=\"Capital O-umlaut\">\\u00d6</character>" +
                    "           <character desc=\"Lowercase o-umlaut\">\\u00f6</character>" +
                    "           <character desc=\"Left angle quotes\">\\u00ab</character>" +
                    "           <character desc=\"SZ ligature\">\\u00df</character>" +
                    "           <character desc=\"Right angle quotes\">\\u00bb</character>" +
                    "           <character desc=\"Degree sign\">\\u00b0</character>" +
                    "           <character desc=\"Lowercase u-umlaut\">\\u00fc</character>" +
                    "           <character desc=\"Capital E-acute\">\\u00c9</character>" +
                    "           <character desc=\"Lowercase E-acute\">\\u00e9</character>" +
                    "           <character desc=\"Capital U-umlaut\">\\u00dc</character>" +
                    "           <character desc=\"Lowercase a-umlaut\">\\u00e4</character>" +
                    "           <character desc=\"Capital A-umlaut\">\\u00c4</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Czech\" short-name=\"cz\" encoding=\"windows-1250\">" +
                    "       <special-characters>" +
                    "           <character desc=\"Lowercase r-acute\">\\u0155</character>" +
                    "           <character desc=\"Capital N-hachek\">\\u0147</character>" +
                    "           <character desc=\"d-apostrophe\">\\u010f</character>" +
                    "           <character desc=\"Capital L-acute\">\\u0139</character>" +
                    "           <character desc=\"Lowercase o-circ\">\\u00f4</character>" +
                    "           <character desc=\"Lowercase a-acute\">\\u00e1</character>" +
                    "           <character desc=\"Capital A-acute\">\\u00c1</character>" +
                    "           <character desc=\"Capital A-cedille\">\\u0104</character>" +
                    "           <character desc=\"Lowercase e-acute\">\\u00e9</character>" +
                    "           <character desc=\"Capital E-acute\">\\u00c9</character>" +
                    "           <character desc=\"Capital Z-hachek\">\\u017d</character>" +
                    "           <character desc=\"Lowercase z-hachek\">\\u017e</character>" +
                    "           <character desc=\"Capital E-cedille\">\\u0118</character>" +
                    "           <character desc=\"Lowercase o-acute\">\\u00f3</character>" +
                    "           <character desc=\"Capital Y-acute\">\\u00dd</character>" +
                    "           <character desc=\"Lowercase s-hachek\">\\u0161</character>" +
                    "           <character desc=\"Capital O-acute\">\\u00d3</character>" +
                    "           <character desc=\"Lowercase y-acute\">\\u00fd</character>" +
                    "           <character desc=\"Capital R-hachek\">\\u0158</character>" +
                    "           <character desc=\"Capital A-umlaut\">\\u00c4</character>" +
                    "           <character desc=\"Capital S-hachek\">\\u0160</character>" +
                    "           <character desc=\"Lowercase e-hachek\">\\u011b</character>" +
                    "           <character desc=\"Capital C-hachek\">\\u010c</character>" +
                    "           <character desc=\"Capital U-acute\">\\u00da</character>" +
                    "           <character desc=\"Lowercase u-acute\">\\u00fa</character>" +
                    "           <character desc=\"Lowercase l-acute\">\\u013a</character>" +
                    "           <character desc=\"Capital E-hachek\">\\u011a</character>" +
                    "           <character desc=\"Lowercase r-hachek\">\\u0159</character>" +
                    "           <character desc=\"Lowercase u-ring\">\\u016f</character>" +
                    "           <character desc=\"Lowercase e-cedille\">\\u0119</character>" +
                    "           <character desc=\"Capital I-acute\">\\u00cd</character>" +
                    "           <character desc=\"Lowercase i-acute\">\\u00ed</character>" +
                    "           <character desc=\"Lowercase n-hachek\">\\u0148</character>" +
                    "           <character desc=\"Capital O-circ\">\\u00d4</character>" +
                    "           <character desc=\"Capital U-ring\">\\u016e</character>" +
                    "           <character desc=\"Lowercase a-umlaut\">\\u00e4</character>" +
                    "           <character desc=\"Lowercase a-cedille\">\\u0105</character>" +
                    "           <character desc=\"t-apostrophe\">\\u0165</character>" +
                    "           <character desc=\"Capital R-acute\">\\u0154</character>" +
                    "           <character desc=\"Lowercase c-hachek\">\\u010d</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"American english\" short-name=\"us\" encoding=\"windows-1252\">" +
                    "       <special-characters>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Italian\" short-name=\"it\" encoding=\"windows-1252\">" +
                    "       <special-characters>" +
                    "           <character desc=\"Lowercase e-grave\">\\u00e8</character>" +
                    "           <character desc=\"Capital E-grave\">\\u00c8</character>" +
                    "           <character desc=\"Lowercase o-grave\">\\u00f2</character>" +
                    "           <character desc=\"Capital O-grave\">\\u00d2</character>" +
                    "           <character desc=\"Left angle quotes\">\\u00ab</character>" +
                    "           <character desc=\"Lowercase U-acute\">\\u00fa</character>" +
                    "           <character desc=\"Capital U-acute\">\\u00da</character>" +
                    "           <character desc=\"Right angle quotes\">\\u00bb</character>" +
                    "           <character desc=\"Lowercase i-grave\">\\u00ec</character>" +
                    "           <character desc=\"Capital I-grave\">\\u00cc</character>" +
                    "           <character desc=\"Capital I-acute\">\\u00cd</character>" +
                    "           <character desc=\"Lowercase I-acute\">\\u00ed</character>" +
                    "           <character desc=\"Capital A-acute\">\\u00c1</character>" +
                    "           <character desc=\"Lowercase A-acute\">\\u00e1</character>" +
                    "           <character desc=\"Lowercase a-grave\">\\u00e0</character>" +
                    "           <character desc=\"Capital A-grave\">\\u00c0</character>" +
                    "           <character desc=\"Capital E-acute\">\\u00c9</character>" +
                    "           <character desc=\"Lowercase e-acute\">\\u00e9</character>" +
                    "           <character desc=\"Lowercase o-acute\">\\u00f3</character>" +
                    "           <character desc=\"Capital O-acute\">\\u00d3</character>" +
                    "           <character desc=\"Capital U-grave\">\\u00d9</character>" +
                    "           <character desc=\"Lowercase u-grave\">\\u00f9</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Spanish\" short-name=\"es\" encoding=\"windows-1252\">" +
                    "       <special-characters>" +
                    "           <character desc=\"Left angle quotes\">\\u00ab</character>" +
                    "           <character desc=\"Capital U-acute\">\\u00da</character>" +
                    "           <character desc=\"Lowercase u-acute\">\\u00fa</character>" +
                    "           <character desc=\"Capital N-tilde\">\\u00d1</character>" +
                    "           <character desc=\"Lowercase n-tilde\">\\u00f1</character>" +
                    "           <character desc=\"Right angle quotes\">\\u00bb</character>" +
                    "           <character desc=\"Inverted question mark \">\\u00bf</character>" +
                    "           <character desc=\"Inverted exclamation point\">\\u00a1</character>" +
                    "           <character desc=\"Capital I-acute\">\\u00cd</character>" +
                    "           <character desc=\"Lowercase i-acute\">\\u00ed</character>" +
                    "           <character desc=\"Capital A-acute\">\\u00c1</character>" +
                    "           <character desc=\"Lowercase a-acute\">\\u00e1</character>" +
                    "           <character desc=\"Lowercase u-umlaut\">\\u00fc</character>" +
                    "           <character desc=\"Capital U-umlaut\">\\u00dc</character>" +
                    "           <character desc=\"Capital E-acute\">\\u00c9</character>" +
                    "           <character desc=\"Lowercase e-acute\">\\u00e9</character>" +
                    "           <character desc=\"Lowercase o-acute\">\\u00f3</character>" +
                    "           <character desc=\"Capital O-acute\">\\u00d3</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Simpified Chinese\" short-name=\"cs\" encoding=\"default\">" +
                    "       <special-characters>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"English\" short-name=\"en\" encoding=\"windows-1252\">" +
                    "       <special-characters>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Arabic\" short-name=\"ar\" encoding=\"windows-1256\">" +
                    "       <special-characters>" +
                    "           <character desc=\"Arabic comma\">\\u060c</character>" +
                    "           <character desc=\"Arabic semicolon\">\\u061b</character>" +
                    "           <character desc=\"Arabic question mark\">\\u061f</character>" +
                    "           <character desc=\"Arabic letter hamza\">\\u0621</character>" +
                    "           <character desc=\"Arabic letter alef with madda above\">\\u0622</character>" +
                    "           <character desc=\"Arabic letter alef with hamza above\">\\u0623</character>" +
                    "           <character desc=\"Arabic letter waw with hamza above\">\\u0624</character>" +
                    "           <character desc=\"Arabic letter alef with hamza below\">\\u0625</character>" +
                    "           <character desc=\"Arabic letter yeh with hamza above\">\\u0626</character>" +
                    "           <character desc=\"Arabic letter alef\">\\u0627</character>" +
                    "           <character desc=\"Arabic letter beh\">\\u0628</character>" +
                    "           <character desc=\"Arabic letter teh marbuta\">\\u0629</character>" +
                    "           <character desc=\"Arabic letter teh\">\\u062a</character>" +
                    "           <character desc=\"Arabic letter theh\">\\u062b</character>" +
                    "           <character desc=\"Arabic letter jeem\">\\u062c</character>" +
                    "           <character desc=\"Arabic letter hah\">\\u062d</character>" +
                    "           <character desc=\"Arabic letter khah\">\\u062e</character>" +
                    "           <character desc=\"Arabic letter dal\">\\u062f</character>" +
                    "           <character desc=\"Arabic letter thal\">\\u0630</character>" +
                    "           <character desc=\"Arabic letter reh\">\\u0631</character>" +
                    "           <character desc=\"Arabic letter zain\">\\u0632</character>" +
                    "           <character desc=\"Arabic letter seen\">\\u0633</character>" +
                    "           <character desc=\"Arabic letter sheen\">\\u0634</character>" +
                    "           <character desc=\"Arabic letter sad\">\\u0635</character>" +
                    "           <character desc=\"Arabic letter dad\">\\u0636</character>" +
                    "           <character desc=\"Arabic letter tah\">\\u0637</character>" +
                    "           <character desc=\"Arabic letter zah\">\\u0638</character>" +
                    "           <character desc=\"Arabic letter ain\">\\u0639</character>" +
                    "           <character desc=\"Arabic letter ghain\">\\u063a</character>" +
                    "           <character desc=\"Arabic tatweel\">\\u0640</character>" +
                    "           <character desc=\"Arabic letter feh\">\\u0641</character>" +
                    "           <character desc=\"Arabic letter qaf\">\\u0642</character>" +
                    "           <character desc=\"Arabic letter kaf\">\\u0643</character>" +
                    "           <character desc=\"Arabic letter lam\">\\u0644</character>" +
                    "           <character desc=\"Arabic letter meem\">\\u0645</character>" +
                    "           <character desc=\"Arabic letter noon\">\\u0646</character>" +
                    "           <character desc=\"Arabic letter heh\">\\u0647</character>" +
                    "           <character desc=\"Arabic letter waw\">\\u0648</character>" +
                    "           <character desc=\"Arabic letter alef maksura\">\\u0649</character>" +
                    "           <character desc=\"Arabic letter yeh\">\\u064a</character>" +
                    "           <character desc=\"Arabic fathatan\">\\u064b</character>" +
                    "           <character desc=\"Arabic dammatan\">\\u064c</character>" +
                    "           <character desc=\"Arabic kasratan\">\\u064d</character>" +
                    "           <character desc=\"Arabic fatha\">\\u064e</character>" +
                    "           <character desc=\"Arabic damma\">\\u064f</character>" +
                    "           <character desc=\"Arabic kasra\">\\u0650</character>" +
                    "           <character desc=\"Arabic shadda\">\\u0651</character>" +
                    "           <character desc=\"Arabic sukun\">\\u0652</character>" +
                    "           <character desc=\"Arabic maddah above\">\\u0653</character>" +
                    "           <character desc=\"Arabic hamza above\">\\u0654</character>" +
                    "           <character desc=\"Arabic hamza below\">\\u0655</character>" +
                    "           <character desc=\"Arabic-indic digit zero\">\\u0660</character>" +
                    "           <character desc=\"Arabic-indic digit one\">\\u0661</character>" +
                    "           <character desc=\"Arabic-indic digit two\">\\u0662</character>" +
                    "           <character desc=\"Arabic-indic digit three\">\\u0663</character>" +
                    "           <character desc=\"Arabic-indic digit four\">\\u0664</character>" +
                    "           <character desc=\"Arabic-indic digit five\">\\u0665</character>" +
                    "           <character desc=\"Arabic-indic digit six\">\\u0666</character>" +
                    "           <character desc=\"Arabic-indic digit seven\">\\u0667</character>" +
                    "           <character desc=\"Arabic-indic digit eight\">\\u0668</character>" +
                    "           <character desc=\"Arabic-indic digit nine\">\\u0669</character>" +
                    "           <character desc=\"Arabic percent sign\">\\u066a</character>" +
                    "           <character desc=\"Arabic decimal separator\">\\u066b</character>" +
                    "           <character desc=\"Arabic thousands separator\">\\u066c</character>" +
                    "           <character desc=\"Arabic five pointed star\">\\u066d</character>" +
                    "           <character desc=\"Arabic letter superscript alef\">\\u0670</character>" +
                    "           <character desc=\"Arabic letter alef wasla\">\\u0671</character>" +
                    "           <character desc=\"Arabic letter alef with wavy hamza above\">\\u0672</character>" +
                    "           <character desc=\"Arabic letter alef with wavy hamza below\">\\u0673</character>" +
                    "           <character desc=\"Arabic letter high hamza\">\\u0674</character>" +
                    "           <character desc=\"Arabic letter high hamza alef\">\\u0675</character>" +
                    "           <character desc=\"Arabic letter high hamza waw\">\\u0676</character>" +
                    "           <character desc=\"Arabic letter u with hamza above\">\\u0677</character>" +
                    "           <character desc=\"Arabic letter high hamza yeh\">\\u0678</character>" +
                    "           <character desc=\"Arabic letter tteh\">\\u0679</character>" +
                    "           <character desc=\"Arabic letter tteheh\">\\u067a</character>" +
                    "           <character desc=\"Arabic letter beeh\">\\u067b</character>" +
                    "           <character desc=\"Arabic letter teh with ring\">\\u067c</character>" +
                    "           <character desc=\"Arabic letter teh with three dots above downwards\">\\u067d</character>" +
                    "           <character desc=\"Arabic letter peh\">\\u067e</character>" +
                    "           <character desc=\"Arabic letter teheh\">\\u067f</character>" +
                    "           <character desc=\"Arabic letter beheh\">\\u0680</character>" +
                    "           <character desc=\"Arabic letter hah with hamza above\">\\u0681</character>" +
                    "           <character desc=\"Arabic letter hah with two dots vertical above\">\\u0682</character>" +
                    "           <character desc=\"Arabic letter nyeh\">\\u0683</character>" +
                    "           <character desc=\"Arabic letter dyeh\">\\u0684</character>" +
                    "           <character desc=\"Arabic letter hah with three dots above\">\\u0685</character>" +
                    "           <character desc=\"Arabic letter tcheh\">\\u0686</character>" +
                    "           <character desc=\"Arabic letter tcheheh\">\\u0687</character>" +
                    "           <character desc=\"Arabic letter ddal\">\\u0688</character>" +
                    "           <character desc=\"Arabic letter dal with ring\">\\u0689</character>" +
                    "           <character desc=\"Arabic letter dal with dot below\">\\u068a</character>" +
                    "           <character desc=\"Arabic letter dal with dot below and small tah\">\\u068b</character>" +
                    "           <character desc=\"Arabic letter dahal\">\\u068c</character>" +
                    "           <character desc=\"Arabic letter ddahal\">\\u068d</character>" +
                    "           <character desc=\"Arabic letter dul\">\\u068e</character>" +
                    "           <character desc=\"Arabic letter dal with three dots above downwards\">\\u068f</character>" +
                    "           <character desc=\"Arabic letter dal with four dots above\">\\u0690</character>" +
                    "           <character desc=\"Arabic letter rreh\">\\u0691</character>" +
                    "           <character desc=\"Arabic letter reh with small v\">\\u0692</character>" +
                    "           <character desc=\"Arabic letter reh with ring\">\\u0693</character>" +
                    "           <character desc=\"Arabic letter reh with dot below\">\\u0694</character>" +
                    "           <character desc=\"Arabic letter reh with small v below\">\\u0695</character>" +
                    "           <character desc=\"Arabic letter reh with dot below and dot above\">\\u0696</character>" +
                    "           <character desc=\"Arabic letter reh with two dots above\">\\u0697</character>" +
                    "           <character desc=\"Arabic letter jeh\">\\u0698</character>" +
                    "           <character desc=\"Arabic letter reh with four dots above\">\\u0699</character>" +
                    "           <character desc=\"Arabic letter seen with dot below and dot above\">\\u069a</character>" +
                    "           <character desc=\"Arabic letter seen with three dots below\">\\u069b</character>" +
                    "           <character desc=\"Arabic letter seen with three dots below and three dots above\">\\u069c</character>" +
                    "           <character desc=\"Arabic letter sad with two dots below\">\\u069d</character>" +
                    "           <character desc=\"Arabic letter sad with three dots above\">\\u069e</character>" +
                    "           <character desc=\"Arabic letter tah with three dots above\">\\u069f</character>" +
                    "           <character desc=\"Arabic letter ain with three dots above\">\\u06a0</character>" +
                    "           <character desc=\"Arabic letter dotless feh\">\\u06a1</character>" +
                    "           <character desc=\"Arabic letter feh with dot moved below\">\\u06a2</character>" +
                    "           <character desc=\"Arabic letter feh with dot below\">\\u06a3</character>" +
                    "           <character desc=\"Arabic letter veh\">\\u06a4</character>" +
                    "           <character desc=\"Arabic letter feh with three dots below\">\\u06a5</character>" +
                    "           <character desc=\"Arabic letter peheh\">\\u06a6</character>" +
                    "           <character desc=\"Arabic letter qaf with dot above\">\\u06a7</character>" +
                    "           <character desc=\"Arabic letter qaf with three dots above\">\\u06a8</character>" +
                    "           <character desc=\"Arabic letter keheh\">\\u06a9</character>" +
                    "           <character desc=\"Arabic letter swash kaf\">\\u06aa</character>" +
                    "           <character desc=\"Arabic letter kaf with ring\">\\u06ab</character>" +
                    "           <character desc=\"Arabic letter kaf with dot above\">\\u06ac</character>" +
                    "           <character desc=\"Arabic letter ng\">\\u06ad</character>" +
                    "           <character desc=\"Arabic letter kaf with three dots below\">\\u06ae</character>" +
                    "           <character desc=\"Arabic letter gaf\">\\u06af</character>" +
                    "           <character desc=\"Arabic letter gaf with ring\">\\u06b0</character>" +
                    "           <character desc=\"Arabic letter ngoeh\">\\u06b1</character>" +
                    "           <character desc=\"Arabic letter gaf with two dots below\">\\u06b2</character>" +
                    "           <character desc=\"Arabic letter gueh\">\\u06b3</character>" +
                    "           <character desc=\"Arabic letter gaf with three dots above\">\\u06b4</character>" +
                    "           <character desc=\"Arabic letter lam with small v\">\\u06b5</character>" +
                    "           <character desc=\"Arabic letter lam with dot above\">\\u06b6</character>" +
                    "           <character desc=\"Arabic letter lam with three dots above\">\\u06b7</character>" +
                    "           <character desc=\"Arabic letter lam with three dots below\">\\u06b8</character>" +
                    "           <character desc=\"Arabic letter noon with dot below\">\\u06b9</character>" +
                    "           <character desc=\"Arabic letter noon ghunna\">\\u06ba</character>" +
                    "           <character desc=\"Arabic letter rnoon\">\\u06bb</character>" +
                    "           <character desc=\"Arabic letter noon with ring\">\\u06bc</character>" +
                    "           <character desc=\"Arabic letter noon with three dots above\">\\u06bd</character>" +
                    "           <character desc=\"Arabic letter heh doachashmee\">\\u06be</character>" +
                    "           <character desc=\"Arabic letter tcheh with dot above\">\\u06bf</character>" +
                    "           <character desc=\"Arabic letter heh with yeh above\">\\u06c0</character>" +
                    "           <character desc=\"Arabic letter heh goal\">\\u06c1</character>" +
                    "           <character desc=\"Arabic letter heh goal with hamza above\">\\u06c2</character>" +
                    "           <character desc=\"Arabic letter teh marbuta goal\">\\u06c3</character>" +
                    "           <character desc=\"Arabic letter waw with ring\">\\u06c4</character>" +
                    "           <character desc=\"Arabic letter kirghiz oe\">\\u06c5</character>" +
                    "           <character desc=\"Arabic letter oe\">\\u06c6</character>" +
                    "           <character desc=\"Arabic letter u\">\\u06c7</character>" +
                    "           <character desc=\"Arabic letter yu\">\\u06c8</character>" +
                    "           <character desc=\"Arabic letter kirghiz yu\">\\u06c9</character>" +
                    "           <character desc=\"Arabic letter waw with two dots above\">\\u06ca</character>" +
                    "           <character desc=\"Arabic letter ve\">\\u06cb</character>" +
                    "           <character desc=\"Arabic letter farsi yeh\">\\u06cc</character>" +
                    "           <character desc=\"Arabic letter yeh with tail\">\\u06cd</character>" +
                    "           <character desc=\"Arabic letter yeh with small v\">\\u06ce</character>" +
                    "           <character desc=\"Arabic letter waw with dot above\">\\u06cf</character>" +
                    "           <character desc=\"Arabic letter e\">\\u06d0</character>" +
                    "           <character desc=\"Arabic letter yeh with three dots below\">\\u06d1</character>" +
                    "           <character desc=\"Arabic letter yeh barree\">\\u06d2</character>" +
                    "           <character desc=\"Arabic letter yeh barree with hamza above\">\\u06d3</character>" +
                    "           <character desc=\"Arabic full stop\">\\u06d4</character>" +
                    "           <character desc=\"Arabic letter ae\">\\u06d5</character>" +
                    "           <character desc=\"Arabic small high ligature sad with lam with alef maksura\">\\u06d6</character>" +
                    "           <character desc=\"Arabic small high ligature qaf with lam with alef maksura\">\\u06d7</character>" +
                    "           <character desc=\"Arabic small high meem initial form\">\\u06d8</character>" +
                    "           <character desc=\"Arabic small high lam alef\">\\u06d9</character>" +
                    "           <character desc=\"Arabic small high jeem\">\\u06da</character>" +
                    "           <character desc=\"Arabic small high three dots\">\\u06db</character>" +
                    "           <character desc=\"Arabic small high seen\">\\u06dc</character>" +
                    "           <character desc=\"Arabic end of ayah\">\\u06dd</character>" +
                    "           <character desc=\"Arabic start of rub el hizb\">\\u06de</character>" +
                    "           <character desc=\"Arabic small high rounded zero\">\\u06df</character>" +
                    "           <character desc=\"Arabic small high upright rectangular zero\">\\u06e0</character>" +
                    "           <character desc=\"Arabic small high dotless head of khah\">\\u06e1</character>" +
                    "           <character desc=\"Arabic small high meem isolated form\">\\u06e2</character>" +
                    "           <character desc=\"Arabic small low seen\">\\u06e3</character>" +
                    "           <character desc=\"Arabic small high madda\">\\u06e4</character>" +
                    "           <character desc=\"Arabic small waw\">\\u06e5</character>" +
                    "           <character desc=\"Arabic small yeh\">\\u06e6</character>" +
                    "           <character desc=\"Arabic small high yeh\">\\u06e7</character>" +
                    "           <character desc=\"Arabic small high noon\">\\u06e8</character>" +
                    "           <character desc=\"Arabic place of sajdah\">\\u06e9</character>" +
                    "           <character desc=\"Arabic empty centre low stop\">\\u06ea</character>" +
                    "           <character desc=\"Arabic empty centre high stop\">\\u06eb</character>" +
                    "           <character desc=\"Arabic rounded high stop with filled centre\">\\u06ec</character>" +
                    "           <character desc=\"Arabic small low meem\">\\u06ed</character>" +
                    "           <character desc=\"Extended arabic-indic digit zero\">\\u06f0</character>" +
                    "           <character desc=\"Extended arabic-indic digit one\">\\u06f1</character>" +
                    "           <character desc=\"Extended arabic-indic digit two\">\\u06f2</character>" +
                    "           <character desc=\"Extended arabic-indic digit three\">\\u06f3</character>" +
                    "           <character desc=\"Extended arabic-indic digit four\">\\u06f4</character>" +
                    "           <character desc=\"Extended arabic-indic digit five\">\\u06f5</character>" +
                    "           <character desc=\"Extended arabic-indic digit six\">\\u06f6</character>" +
                    "           <character desc=\"Extended arabic-indic digit seven\">\\u06f7</character>" +
                    "           <character desc=\"Extended arabic-indic digit eight\">\\u06f8</character>" +
                    "           <character desc=\"Extended arabic-indic digit nine\">\\u06f9</character>" +
                    "           <character desc=\"Arabic letter sheen with dot below\">\\u06fa</character>" +
                    "           <character desc=\"Arabic letter dad with dot below\">\\u06fb</character>" +
                    "           <character desc=\"Arabic letter ghain with dot below\">\\u06fc</character>" +
                    "           <character desc=\"Arabic sign sindhi ampersand\">\\u06fd</character>" +
                    "           <character desc=\"Arabic letter sindhi postposition men\">\\u06fe</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"French\" short-name=\"fr\" encoding=\"windows-1252\">" +
                    "       <special-characters>" +
                    "           <character desc=\"Lowercase e-grave\">\\u00e8</character>" +
                    "           <character desc=\"Capital E-grave\">\\u00c8</character>" +
                    "           <character desc=\"Lowercase e-umlaut\">\\u00eb</character>" +
                    "           <character desc=\"Capital I-umlaut\">\\u00cf</character>" +
                    "           <character desc=\"Left angle quotes\">\\u00ab</character>" +
                    "           <character desc=\"Capital C-cedilla\">\\u00c7</character>" +
                    "           <character desc=\"Lowercase U-circumflex\">\\u00fb</character>" +
                    "           <character desc=\"Capital AE Ligature\">\\u00c6</character>" +
                    "           <character desc=\"Right angle quotes\">\\u00bb</character>" +
                    "           <character desc=\"Lowercase AE Ligature\">\\u00e6</character>" +
                    "           <character desc=\"Lowercase o-circumflex\">\\u00f4</character>" +
                    "           <character desc=\"Lowercase oe ligature\">\\u0153</character>" +
                    "           <character desc=\"Lowercase U-umlaut\">\\u00fc</character>" +
                    "           <character desc=\"Lowercase a-grave\">\\u00e0</character>" +
                    "           <character desc=\"Lowercase e-acute\">\\u00e9</character>" +
                    "           <character desc=\"Capital E-acute\">\\u00c9</character>" +
                    "           <character desc=\"Capital I-circumflex\">\\u00ce</character>" +
                    "           <character desc=\"Lowercase e-circumflex\">\\u00ea</character>" +
                    "           <character desc=\"Lowercase i-umlaut\">\\u00ef</character>" +
                    "           <character desc=\"Lowercase c-cedilla\">\\u00e7</character>" +
                    "           <character desc=\"Capital E-umlaut\">\\u00cb</character>" +
                    "           <character desc=\"Capital OE ligature\">\\u0152</character>" +
                    "           <character desc=\"Capital A-circumflex\">\\u00c2</character>" +
                    "           <character desc=\"Lowercase a-circumflex\">\\u00e2</character>" +
                    "           <character desc=\"Capital U-circumflex\">\\u00db</character>" +
                    "           <character desc=\"Capital O-circumflex\">\\u00d4</character>" +
                    "           <character desc=\"Capital A-grave\">\\u00c0</character>" +
                    "           <character desc=\"Capital U-umlaut\">\\u00dc</character>" +
                    "           <character desc=\"Lowercase i-circumflex\">\\u00ee</character>" +
                    "           <character desc=\"Capital U-grave\">\\u00d9</character>" +
                    "           <character desc=\"Capital E-circumflex\">\\u00ca</character>" +
                    "           <character desc=\"Lowercase u-grave\">\\u00f9</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Turkish\" short-name=\"tr\" encoding=\"windows-1254\">" +
                    "       <special-characters>" +
                    "           <character desc=\"Lowercase i-dotless\">\\u0131</character>" +
                    "           <character desc=\"Capital O-umlaut\">\\u00d6</character>" +
                    "           <character desc=\"Lowercase o-umlaut\">\\u00f6</character>" +
                    "           <character desc=\"Lowercase g-breve\">\\u011f</character>" +
                    "           <character desc=\"Capital I-dotted\">\\u0130</character>" +
                    "           <character desc=\"Lowercase s-cedil\">\\u015f</character>" +
                    "           <character desc=\"Lowercase c-cedil\">\\u00e7</character>" +
                    "           <character desc=\"Capital C-cedil\">\\u00c7</character>" +
                    "           <character desc=\"Capital S-cedil\">\\u015e</character>" +
                    "           <character desc=\"Capital G-breve\">\\u011e</character>" +
                    "           <character desc=\"Lowercase u-umlaut\">\\u00fc</character>" +
                    "           <character desc=\"Capital U-umlaut\">\\u00dc</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Russian\" short-name=\"ru\" encoding=\"windows-1251\">" +
                    "       <special-characters>" +
                    "           <character desc=\"Capital A\">\\u0410</character>" +
                    "           <character desc=\"Lowercase A\">\\u0430</character>" +
                    "           <character desc=\"Capital 6\">\\u0411</character>" +
                    "           <character desc=\"Lowercase 6\">\\u0431</character>" +
                    "           <character desc=\"Capital B\">\\u0412</character>" +
                    "           <character desc=\"Lowercase B\">\\u0432</character>" +
                    "           <character desc=\"Capital r\">\\u0413</character>" +
                    "           <character desc=\"Lowercase r\">\\u0433</character>" +
                    "           <character desc=\"Capital A-twisted\">\\u0414</character>" +
                    "           <character desc=\"Lowercase A-twisted\">\\u0434</character>" +
                    "           <character desc=\"Capital E\">\\u0415</character>" +
                    "           <character desc=\"Lowercase E\">\\u0435</character>" +
                    "           <character desc=\"Capital X-twisted\">\\u0416</character>" +
                    "           <character desc=\"Lowercase X-twisted\">\\u0436</character>" +
                    "           <character desc=\"Capital 3\">\\u0417</character>" +
                    "           <character desc=\"Lowercase 3\">\\u0437</character>" +
                    "           <character desc=\"Capital N-inverse\">\\u0418</character>" +
                    "           <character desc=\"Lowercase N-inverse\">\\u0438</character>" +
                    "           <character desc=\"Capital N-inverse-umlaut\">\\u0419</character>" +
                    "           <character desc=\"Lowercase N-inverse-umlaut\">\\u0439</character>" +
                    "           <character desc=\"Capital K\">\\u041a</character>" +
                    "           <character desc=\"Lowercase K\">\\u043a</character>" +
                    "           <character desc=\"Capital N\">\\u041b</character>" +
                    "           <character desc=\"Lowercase N\">\\u043b</character>" +
                    "           <character desc=\"Capital M\">\\u041c</character>" +
                    "           <character desc=\"Lowercase M\">\\u043c</character>" +
                    "           <character desc=\"Capital H\">\\u041d</character>" +
                    "           <character desc=\"Lowercase H\">\\u043d</character>" +
                    "           <character desc=\"Capital O\">\\u041e</character>" +
                    "           <character desc=\"Lowercase O\">\\u043e</character>" +
                    "           <character desc=\"Capital N-straight\">\\u041f</character>" +
                    "           <character desc=\"Lowercase N-straight\">\\u043f</character>" +
                    "           <character desc=\"Capital P\">\\u0420</character>" +
                    "           <character desc=\"Lowercase P\">\\u0440</character>" +
                    "           <character desc=\"Capital C\">\\u0421</character>" +
                    "           <character desc=\"Lowercase C\">\\u0441</character>" +
                    "           <character desc=\"Capital T\">\\u0422</character>" +
                    "           <character desc=\"Lowercase T\">\\u0442</character>" +
                    "           <character desc=\"Capital Y\">\\u0423</character>" +
                    "           <character desc=\"Lowercase Y\">\\u0443</character>" +
                    "           <character desc=\"Capital FI\">\\u0424</character>" +
                    "           <character desc=\"Lowercase FI\">\\u0444</character>" +
                    "           <character desc=\"Capital X\">\\u0425</character>" +
                    "           <character desc=\"Lowercase X\">\\u0445</character>" +
                    "           <character desc=\"Capital U\">\\u0426</character>" +
                    "           <character desc=\"Lowercase U\">\\u0446</character>" +
                    "           <character desc=\"Capital 4\">\\u0427</character>" +
                    "           <character desc=\"Lowercase 4\">\\u0447</character>" +
                    "           <character desc=\"Capital W\">\\u0428</character>" +
                    "           <character desc=\"Lowercase W\">\\u0448</character>" +
                    "           <character desc=\"Capital W-twisted\">\\u0429</character>" +
                    "           <character desc=\"Lowercase W-twisted\">\\u0449</character>" +
                    "           <character desc=\"Capital B-twisted\">\\u042a</character>" +
                    "           <character desc=\"Lowercase B-twisted\">\\u044a</character>" +
                    "           <character desc=\"Capital BL\">\\u042b</character>" +
                    "           <character desc=\"Lowercase BL\">\\u044b</character>" +
                    "           <character desc=\"Capital B-small\">\\u042c</character>" +
                    "           <character desc=\"Lowercase B-small\">\\u044c</character>" +
                    "           <character desc=\"Capital E-inverse\">\\u042d</character>" +
                    "           <character desc=\"Lowercase E-inverse\">\\u044d</character>" +
                    "           <character desc=\"Capital ju\">\\u042e</character>" +
                    "           <character desc=\"Lowercase ju\">\\u044e</character>" +
                    "           <character desc=\"Capital R-inverse\">\\u042f</character>" +
                    "           <character desc=\"Lowercase R-inverse\">\\u044f</character>" +
                    "           <character desc=\"Capital io\">\\u0401</character>" +
                    "           <character desc=\"Lowercase io\">\\u0451</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Traditional Chinese\" short-name=\"ct\" encoding=\"default\">" +
                    "       <special-characters>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Dutch\" short-name=\"nl\" encoding=\"windows-1252\">" +
                    "       <special-characters>" +
                    "           <character desc=\"Capital A-grave\">\\u00c0</character>" +
                    "           <character desc=\"Lowercase a-grave\">\\u00e0</character>" +
                    "           <character desc=\"Capital A-acute\">\\u00c1</character>" +
                    "           <character desc=\"Lowercase A-acute\">\\u00e1</character>" +
                    "           <character desc=\"Capital A-circumflex\">\\u00c2</character>" +
                    "           <character desc=\"Lowercase a-circumflex\">\\u00e2</character>" +
                    "           <character desc=\"Capital A-umlaut\">\\u00c4</character>" +
                    "           <character desc=\"Lowercase a-umlaut\">\\u00e4</character>" +
                    "           <character desc=\"Capital E-grave\">\\u00c8</character>" +
                    "           <character desc=\"Lowercase e-grave\">\\u00e8</character>" +
                    "           <character desc=\"Capital E-acute\">\\u00c9</character>" +
                    "           <character desc=\"Lowercase e-acute\">\\u00e9</character>" +
                    "           <character desc=\"Capital E-circumflex\">\\u00ca</character>" +
                    "           <character desc=\"Lowercase e-circumflex\">\\u00ea</character>" +
                    "           <character desc=\"Capital E-umlaut\">\\u00cb</character>" +
                    "           <character desc=\"Lowercase e-umlaut\">\\u00eb</character>" +
                    "           <character desc=\"Capital I-grave\">\\u00cc</character>" +
                    "           <character desc=\"Lowercase i-grave\">\\u00ec</character>" +
                    "           <character desc=\"Capital I-acute\">\\u00cd</character>" +
                    "           <character desc=\"Lowercase I-acute\">\\u00ed</character>" +
                    "           <character desc=\"Capital I-umlaut\">\\u00cf</character>" +
                    "           <character desc=\"Lowercase i-umlaut\">\\u00ef</character>" +
                    "           <character desc=\"Capital O-grave\">\\u00d2</character>" +
                    "           <character desc=\"Lowercase o-grave\">\\u00f2</character>" +
                    "           <character desc=\"Capital O-acute\">\\u00d3</character>" +
                    "           <character desc=\"Lowercase o-acute\">\\u00f3</character>" +
                    "           <character desc=\"Capital O-circumflex\">\\u00d4</character>" +
                    "           <character desc=\"Lowercase o-circumflex\">\\u00f4</character>" +
                    "           <character desc=\"Capital O-umlaut\">\\u00d6</character>" +
                    "           <character desc=\"Lowercase o-umlaut\">\\u00f6</character>" +
                    "           <character desc=\"Capital U-grave\">\\u00d9</character>" +
                    "           <character desc=\"Lowercase u-grave\">\\u00f9</character>" +
                    "           <character desc=\"Capital U-acute\">\\u00da</character>" +
                    "           <character desc=\"Lowercase u-acute\">\\u00fa</character>" +
                    "           <character desc=\"Capital U-circumflex\">\\u00db</character>" +
                    "           <character desc=\"Lowercase U-circumflex\">\\u00fb</character>" +
                    "           <character desc=\"Capital U-umlaut\">\\u00dc</character>" +
                    "           <character desc=\"Lowercase U-umlaut\">\\u00fc</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Portuguese\" short-name=\"pt\" encoding=\"windows-1252\">" +
                    "       <special-characters>" +
                    "           <character desc=\"Capital A-grave\">\\u00c0</character>" +
                    "           <character desc=\"Lowercase a-grave\">\\u00e0</character>" +
                    "           <character desc=\"Capital A-acute\">\\u00c1</character>" +
                    "           <character desc=\"Lowercase a-acute\">\\u00e1</character>" +
                    "           <character desc=\"Capital A-circumflex\">\\u00c2</character>" +
                    "           <character desc=\"Lowercase a-circumflex\">\\u00e2</character>" +
                    "           <character desc=\"Capital A-tilde\">\\u00c3</character>" +
                    "           <character desc=\"Lowercase a-tilde\">\\u00e3</character>" +
                    "           <character desc=\"Capital C-cedilla\">\\u00c7</character>" +
                    "           <character desc=\"Lowercase c-cedilla\">\\u00e7</character>" +
                    "           <character desc=\"Capital E-acute\">\\u00c9</character>" +
                    "           <character desc=\"Lowercase e-acute\">\\u00e9</character>" +
                    "           <character desc=\"Capital E-circumflex\">\\u00ca</character>" +
                    "           <character desc=\"Lowercase e-circumflex\">\\u00ea</character>" +
                    "           <character desc=\"Capital I-acute\">\\u00cd</character>" +
                    "           <character desc=\"Lowercase i-acute\">\\u00ed</character>" +
                    "           <character desc=\"Capital O-acute\">\\u00d3</character>" +
                    "           <character desc=\"Lowercase o-acute\">\\u00f3</character>" +
                    "           <character desc=\"Capital O-circumflex\">\\u00d4</character>" +
                    "           <character desc=\"Lowercase o-circumflex\">\\u00f4</character>" +
                    "           <character desc=\"Capital O-tilde\">\\u00d5</character>" +
                    "           <character desc=\"Lowercase o-tilde\">\\u00f5</character>" +
                    "           <character desc=\"Capital U-acute\">\\u00da</character>" +
                    "           <character desc=\"Lowercase u-acute\">\\u00fa</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Vietnamese\" short-name=\"vi\" encoding=\"windows-1258\">" +
                    "       <special-characters>" +
                    "           <character desc=\"Capital A-breve\">\\u0102</character>" +
                    "           <character desc=\"Lowercase a-breve\">\\u0103</character>" +
                    "           <character desc=\"Capital A-circumflex\">\\u00c2</character>" +
                    "           <character desc=\"Lowercase a-circumflex\">\\u00e2</character>" +
                    "           <character desc=\"Capital D-bar\">\\u0110</character>" +
                    "           <character desc=\"Lowercase d-bar\">\\u0111</character>" +
                    "           <character desc=\"Capital E-circumflex\">\\u00ca</character>" +
                    "           <character desc=\"Lowercase e-circumflex\">\\u00ea</character>" +
                    "           <character desc=\"Capital O-circumflex\">\\u00d4</character>" +
                    "           <character desc=\"Lowercase o-circumflex\">\\u00f4</character>" +
                    "           <character desc=\"Capital O-apostrophe\">\\u01a0</character>" +
                    "           <character desc=\"Lowercase o-apostrophe\">\\u01a1</character>" +
                    "           <character desc=\"Capital U-apostrophe\">\\u01af</character>" +
                    "           <character desc=\"Lowercase u-apostrophe\">\\u01b0</character>" +
                    "           <character desc=\"Capital A-grave\">\\u00c0</character>" +
                    "           <character desc=\"Lowercase a-grave\">\\u00e0</character>" +
                    "           <character desc=\"Capital A-breve-grave\">\\u1eb0</character>" +
                    "           <character desc=\"Lowercase a-breve-grave\">\\u1eb1</character>" +
                    "           <character desc=\"Capital A-circumflex-grave\">\\u1ea6</character>" +
                    "           <character desc=\"Lowercase a-circumflex-grave\">\\u1ea7</character>" +
                    "           <character desc=\"Capital E-grave\">\\u00c8</character>" +
                    "           <character desc=\"Lowercase e-grave\">\\u00e8</character>" +
                    "           <character desc=\"Capital E-circumflex-grave\">\\u1ec0</character>" +
                    "           <character desc=\"Lowercase e-circumflex-grave\">\\u1ec1</character>" +
                    "           <character desc=\"Capital I-grave\">\\u00cc</character>" +
                    "           <character desc=\"Lowercase i-grave\">\\u00ec</character>" +
                    "           <character desc=\"Capital O-grave\">\\u00d2</character>" +
                    "           <character desc=\"Lowercase o-grave\">\\u00f2</character>" +
                    "           <character desc=\"Capital O-circumflex-grave\">\\u1ed2</character>" +
                    "           <character desc=\"Lowercase o-circumflex-grave\">\\u1ed3</character>" +
                    "           <character desc=\"Capital O-apostrophe-grave\">\\u1edc</character>" +
                    "           <character desc=\"Lowercase o-apostrophe-grave\">\\u1edd</character>" +
                    "           <character desc=\"Capital U-grave\">\\u00d9</character>" +
                    "           <character desc=\"Lowercase u-grave\">\\u00f9</character>" +
                    "           <character desc=\"Capital U-apostrophe-grave\">\\u1eea</character>" +
                    "           <character desc=\"Lowercase u-apostrophe-grave\">\\u1eeb</character>" +
                    "           <character desc=\"Capital Y-grave\">\\u1ef2</character>" +
                    "           <character desc=\"Lowercase y-grave\">\\u1ef3</character>" +
                    "           <character desc=\"Capital A-acute\">\\u00c1</character>" +
                    "           <character desc=\"Lowercase a-acute\">\\u00e1</character>" +
                    "           <character desc=\"Capital A-breve-acute\">\\u1eae</character>" +
                    "           <character desc=\"Lowercase a-breve-acute\">\\u1eaf</character>" +
                    "           <character desc=\"Capital A-circumflex-acute\">\\u1ea4</character>" +
                    "           <character desc=\"Lowercase a-circumflex-acute\">\\u1ea5</character>" +
                    "           <character desc=\"Capital E-acute\">\\u00c9</character>" +
                    "           <character desc=\"Lowercase e-acute\">\\u00e9</character>" +
                    "           <character desc=\"Capital E-circumflex-acute\">\\u1ebe</character>" +
                    "           <character desc=\"Lowercase e-circumflex-acute\">\\u1ebf</character>" +
                    "           <character desc=\"Capital I-acute\">\\u00cd</character>" +
                    "           <character desc=\"Lowercase i-acute\">\\u00ed</character>" +
                    "           <character desc=\"Capital O-acute\">\\u00d3</character>" +
                    "           <character desc=\"Lowercase o-acute\">\\u00f3</character>" +
                    "           <character desc=\"Capital O-circumflex-acute\">\\u1ed0</character>" +
                    "           <character desc=\"Lowercase o-circumflex-acute\">\\u1ed1</character>" +
                    "           <character desc=\"Capital O-apostrophe-acute\">\\u1eda</character>" +
                    "           <character desc=\"Lowercase o-apostrophe-acute\">\\u1edb</character>" +
                    "           <character desc=\"Capital U-acute\">\\u00da</character>" +
                    "           <character desc=\"Lowercase u-acute\">\\u00fa</character>" +
                    "           <character desc=\"Capital U-apostrophe-acute\">\\u1ee8</character>" +
                    "           <character desc=\"Lowercase u-apostrophe-acute\">\\u1ee9</character>" +
                    "           <character desc=\"Capital Y-acute\">\\u00dd</character>" +
                    "           <character desc=\"Lowercase y-acute\">\\u00fd</character>" +
                    "           <character desc=\"Capital A-hook\">\\u1ea2</character>" +
                    "           <character desc=\"Lowercase a-hook\">\\u1ea3</character>" +
                    "           <character desc=\"Capital A-breve-hook\">\\u1eb2</character>" +
                    "           <character desc=\"Lowercase a-breve-hook\">\\u1eb3</character>" +
                    "           <character desc=\"Capital A-circumflex-hook\">\\u1ea8</character>" +
                    "           <character desc=\"Lowercase a-circumflex-hook\">\\u1ea9</character>" +
                    "           <character desc=\"Capital E-hook\">\\u1eba</character>" +
                    "           <character desc=\"Lowercase e-hook\">\\u1ebb</character>" +
                    "           <character desc=\"Capital E-circumflex-hook\">\\u1ec2</character>" +
                    "           <character desc=\"Lowercase e-circumflex-hook\">\\u1ec3</character>" +
                    "           <character desc=\"Capital I-hook\">\\u1ec8</character>" +
                    "           <character desc=\"Lowercase i-hook\">\\u1ec9</character>" +
                    "           <character desc=\"Capital O-hook\">\\u1ece</character>" +
                    "           <character desc=\"Lowercase o-hook\">\\u1ecf</character>" +
                    "           <character desc=\"Capital O-circumflex-hook\">\\u1ed4</character>" +
                    "           <character desc=\"Lowercase o-circumflex-hook\">\\u1ed5</character>" +
                    "           <character desc=\"Capital O-apostrophe-hook\">\\u1ede</character>" +
                    "           <character desc=\"Lowercase o-apostrophe-hook\">\\u1edf</character>" +
                    "           <character desc=\"Capital U-hook\">\\u1ee6</character>" +
                    "           <character desc=\"Lowercase u-hook\">\\u1ee7</character>" +
                    "           <character desc=\"Capital U-apostrophe-hook\">\\u1eec</character>" +
                    "           <character desc=\"Lowercase u-apostrophe-hook\">\\u1eed</character>" +
                    "           <character desc=\"Capital Y-hook\">\\u1ef6</character>" +
                    "           <character desc=\"Lowercase y-hook\">\\u1ef7</character>" +
                    "           <character desc=\"Capital A-tilde\">\\u00c3</character>" +
                    "           <character desc=\"Lowercase a-tilde\">\\u00e3</character>" +
                    "           <character desc=\"Capital A-breve-tilde\">\\u1eb4</character>" +
                    "           <character desc=\"Lowercase a-breve-tilde\">\\u1eb5</character>" +
                    "           <character desc=\"Capital A-circumflex-tilde\">\\u1eaa</character>" +
                    "           <character desc=\"Lowercase a-circumflex-tilde\">\\u1eab</character>" +
                    "           <character desc=\"Capital E-tilde\">\\u1ebc</character>" +
                    "           <character desc=\"Lowercase e-tilde\">\\u1ebd</character>" +
                    "           <character desc=\"Capital E-circumflex-tilde\">\\u1ec4</character>" +
                    "           <character desc=\"Lowercase e-circumflex-tilde\">\\u1ec5</character>" +
                    "           <character desc=\"Capital I-tilde\">\\u0128</character>" +
                    "           <character desc=\"Lowercase i-tilde\">\\u0129</character>" +
                    "           <character desc=\"Capital O-tilde\">\\u00d5</character>" +
                    "           <character desc=\"Lowercase o-tilde\">\\u00f5</character>" +
                    "           <character desc=\"Capital O-circumflex-tilde\">\\u1ed6</character>" +
                    "           <character desc=\"Lowercase o-circumflex-tilde\">\\u1ed7</character>" +
                    "           <character desc=\"Capital O-apostrophe-tilde\">\\u1ee0</character>" +
                    "           <character desc=\"Lowercase o-apostrophe-tilde\">\\u1ee1</character>" +
                    "           <character desc=\"Capital U-tilde\">\\u0168</character>" +
                    "           <character desc=\"Lowercase u-tilde\">\\u0169</character>" +
                    "           <character desc=\"Capital U-apostrophe-tilde\">\\u1eee</character>" +
                    "           <character desc=\"Lowercase u-apostrophe-tilde\">\\u1eef</character>" +
                    "           <character desc=\"Capital Y-tilde\">\\u1ef8</character>" +
                    "           <character desc=\"Lowercase y-tilde\">\\u1ef9</character>" +
                    "           <character desc=\"Capital A-dotbelow\">\\u1ea0</character>" +
                    "           <character desc=\"Lowercase a-dotbelow\">\\u1ea1</character>" +
                    "           <character desc=\"Capital A-breve-dotbelow\">\\u1eb6</character>" +
                    "           <character desc=\"Lowercase a-breve-dotbelow\">\\u1eb7</character>" +
                    "           <character desc=\"Capital A-circumflex-dotbelow\">\\u1eac</character>" +
                    "           <character desc=\"Lowercase a-circumflex-dotbelow\">\\u1ead</character>" +
                    "           <character desc=\"Capital E-dotbelow\">\\u1eb8</character>" +
                    "           <character desc=\"Lowercase e-dotbelow\">\\u1eb9</character>" +
                    "           <character desc=\"Capital E-circumflex-dotbelow\">\\u1ec6</character>" +
                    "           <character desc=\"Lowercase e-circumflex-dotbelow\">\\u1ec7</character>" +
                    "           <character desc=\"Capital I-dotbelow\">\\u1eca</character>" +
                    "           <character desc=\"Lowercase i-dotbelow\">\\u1ecb</character>" +
                    "           <character desc=\"Capital O-dotbelow\">\\u1ecc</character>" +
                    "           <character desc=\"Lowercase o-dotbelow\">\\u1ecd</character>" +
                    "           <character desc=\"Capital O-circumflex-dotbelow\">\\u1ed8</character>" +
                    "           <character desc=\"Lowercase o-circumflex-dotbelow\">\\u1ed9</character>" +
                    "           <character desc=\"Capital O-apostrophe-dotbelow\">\\u1ee2</character>" +
                    "           <character desc=\"Lowercase o-apostrophe-dotbelow\">\\u1ee3</character>" +
                    "           <character desc=\"Capital U-dotbelow\">\\u1ee4</character>" +
                    "           <character desc=\"Lowercase u-dotbelow\">\\u1ee5</character>" +
                    "           <character desc=\"Capital U-apostrophe-dotbelow\">\\u1ef0</character>" +
                    "           <character desc=\"Lowercase u-apostrophe-dotbelow\">\\u1ef1</character>" +
                    "           <character desc=\"Capital Y-dotbelow\">\\u1ef4</character>" +
                    "           <character desc=\"Lowercase y-dotbelow\">\\u1ef5</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Indonesian\" short-name=\"id\" encoding=\"default\">" +
                    "       <special-characters>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Malay\" short-name=\"ms\" encoding=\"default\">" +
                    "       <special-characters>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Thai\" short-name=\"th\" encoding=\"windows-874\">" +
                    "       <special-characters>" +
                    "           <character desc=\"ko kai (chicken)\">\\u0e01</character>" +
                    "           <character desc=\"kho khai (egg)\">\\u0e02</character>" +
                    "           <character desc=\"kho khuat (bottle) [obsolete]\">\\u0e03</character>" +
                    "           <character desc=\"kho khwai (water buffalo)\">\\u0e04</character>" +
                    "           <character desc=\"kho khon (person) [obsolete]\">\\u0e05</character>" +
                    "           <character desc=\"kho ra-khang (bell)\">\\u0e06</character>" +
                    "           <character desc=\"ngo ngu (snake)\">\\u0e07</character>" +
                    "           <character desc=\"cho chan (plate)\">\\u0e08</character>" +
                    "           <character desc=\"cho ching (cymbals)\">\\u0e09</character>" +
                    "           <character desc=\"cho chang (elephant)\">\\u0e0a</character>" +
                    "           <character desc=\"so so (chain)\">\\u0e0b</character>" +
                    "           <character desc=\"cho choe (tree)\">\\u0e0c</character>" +
                    "           <character desc=\"yo ying (woman)\">\\u0e0d</character>" +
                    "           <character desc=\"do cha-da (headdress)\">\\u0e0e</character>" +
                    "           <character desc=\"to pa-tak (goad, cattleprod spear)\">\\u0e0f</character>" +
                    "           <character desc=\"tho than (base)\">\\u0e10</character>" +
                    "           <character desc=\"tho montho (Mandodari, character from Ramayana)\">\\u0e11</character>" +
                    "           <character desc=\"tho phu-thao (elder)\">\\u0e12</character>" +
                    "           <character desc=\"no nen (novice monk)\">\\u0e13</character>" +
                    "           <character desc=\"do dek (child)\">\\u0e14</character>" +
                    "           <character desc=\"to tao (turtle)\">\\u0e15</character>" +
                    "           <character desc=\"tho thung (sack)\">\\u0e16</character>" +
                    "           <character desc=\"tho thahan (soldier)\">\\u0e17</character>" +
                    "           <character desc=\"tho thong (flag)\">\\u0e18</character>" +
                    "           <character desc=\"no nu (mouse)\">\\u0e19</character>" +
                    "           <character desc=\"bo baimai (leaf)\">\\u0e1a</character>" +
                    "           <character desc=\"po pla (fish)\">\\u0e1b</character>" +
                    "           <character desc=\"pho phueng (bee)\">\\u0e1c</character>" +
                    "           <character desc=\"fo fa (lid)\">\\u0e1d</character>" +
                    "           <character desc=\"pho phan (tray)\">\\u0e1e</character>" +
                    "           <character desc=\"fo fan (teeth)\">\\u0e1f</character>" +
                    "           <character desc=\"pho sam-phao (sailboat)\">\\u0e20</character>" +
                    "           <character desc=\"mo ma (horse)\">\\u0e21</character>" +
                    "           <character desc=\"yo yak (giant)\">\\u0e22</character>" +
                    "           <character desc=\"ro ruea (boat)\">\\u0e23</character>" +
                    "           <character desc=\"lo ling (monkey)\">\\u0e25</character>" +
                    "           <character desc=\"wo waen (ring)\">\\u0e27</character>" +
                    "           <character desc=\"so sala (pavilion)\">\\u0e28</character>" +
                    "           <character desc=\"so rue-si (hermit)\">\\u0e29</character>" +
                    "           <character desc=\"so suea (tiger)\">\\u0e2a</character>" +
                    "           <character desc=\"ho hip (chest)\">\\u0e2b</character>" +
                    "           <character desc=\"lo chu-la (kite)\">\\u0e2c</character>" +
                    "           <character desc=\"o ang (basin)\">\\u0e2d</character>" +
                    "           <character desc=\"ho nok-huk (owl)\">\\u0e2e</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e40</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e41</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e42</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e43</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e44</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e46</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e47</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e48</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e49</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e4b</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e4c</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e30</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e31</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e32</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e33</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e34</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e35</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e36</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e37</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e38</character>" +
                    "           <character desc=\"thai diacritical char\">\\u0e39</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Greek\" short-name=\"el\" encoding=\"windows-1253\">" +
                    "       <special-characters>" +
                    "           <character desc=\"Numeral sign\">\\u0374</character>" +
                    "           <character desc=\"Lower numeral sign\">\\u0375</character>" +
                    "           <character desc=\"Ypogegrammeni\">\\u037a</character>" +
                    "           <character desc=\"Question mark\">\\u037e</character>" +
                    "           <character desc=\"Tonos\">\\u0384</character>" +
                    "           <character desc=\"Dialytika tonos\">\\u0385</character>" +
                    "           <character desc=\"Ano teleia\">\\u0387</character>" +
                    "           <character desc=\"Lowercase Sigma\">\\u03c2</character>" +
                    "           <character desc=\"Lowercase Iota with dialytika and tonos\">\\u0390</character>" +
                    "           <character desc=\"Lowercase Upsilon with dialytika and tonos\">\\u03b0</character>" +
                    "           <character desc=\"Capital Heta\">\\u0370</character>" +
                    "           <character desc=\"Lowercase Heta\">\\u0371</character>" +
                    "           <character desc=\"Capital Pamphyllian Digamma\">\\u0376</character>" +
                    "           <character desc=\"Lowercase Pamphyllian Digamma\">\\u0377</character>" +
                    "           <character desc=\"Capital Alpha with tonos\">\\u0386</character>" +
                    "           <character desc=\"Lowercase Alpha with tonos\">\\u03ac</character>" +
                    "           <character desc=\"Capital Epsilon with tonos\">\\u0388</character>" +
                    "           <character desc=\"Lowercase Epsilon with tonos\">\\u03ad</character>" +
                    "           <character desc=\"Capital Eta with tonos\">\\u0389</character>" +
                    "           <character desc=\"Lowercase Eta with tonos\">\\u03ae</character>" +
                    "           <character desc=\"Capital Iota with tonos\">\\u038a</character>" +
                    "           <character desc=\"Lowercase Iota with tonos\">\\u03af</character>" +
                    "           <character desc=\"Capital Omicron with tonos\">\\u038c</character>" +
                    "           <character desc=\"Lowercase Omicron with tonos\">\\u03cc</character>" +
                    "           <character desc=\"Capital Upsilon with tonos\">\\u038e</character>" +
                    "           <character desc=\"Lowercase Upsilon with tonos\">\\u03cd</character>" +
                    "           <character desc=\"Capital Omega with tonos\">\\u038f</character>" +
                    "           <character desc=\"Lowercase Omega with tonos\">\\u03ce</character>" +
                    "           <character desc=\"Capital Iota with dialytika\">\\u03aa</character>" +
                    "           <character desc=\"Lowercase Iota with dialytika\">\\u03ca</character>" +
                    "           <character desc=\"Capital Upsilon with dialytika\">\\u03ab</character>" +
                    "           <character desc=\"Lowercase Upsilon with dialytika\">\\u03cb</character>" +
                    "           <character desc=\"Capital Alpha\">\\u0391</character>" +
                    "           <character desc=\"Lowercase Alpha\">\\u03b1</character>" +
                    "           <character desc=\"Capital Beta\">\\u0392</character>" +
                    "           <character desc=\"Lowercase Beta\">\\u03b2</character>" +
                    "           <character desc=\"Capital Gamma\">\\u0393</character>" +
                    "           <character desc=\"Lowercase Gamma\">\\u03b3</character>" +
                    "           <character desc=\"Capital Delta\">\\u0394</character>" +
                    "           <character desc=\"Lowercase Delta\">\\u03b4</character>" +
                    "           <character desc=\"Capital Epsilon\">\\u0395</character>" +
                    "           <character desc=\"Lowercase Epsilon\">\\u03b5</character>" +
                    "           <character desc=\"Capital Zeta\">\\u0396</character>" +
                    "           <character desc=\"Lowercase Zeta\">\\u03b6</character>" +
                    "           <character desc=\"Capital Eta\">\\u0397</character>" +
                    "           <character desc=\"Lowercase Eta\">\\u03b7</character>" +
                    "           <character desc=\"Capital Theta\">\\u0398</character>" +
                    "           <character desc=\"Lowercase Theta\">\\u03b8</character>" +
                    "           <character desc=\"Capital Iota\">\\u0399</character>" +
                    "           <character desc=\"Lowercase Iota\">\\u03b9</character>" +
                    "           <character desc=\"Capital Kappa\">\\u039a</character>" +
                    "           <character desc=\"Lowercase Kappa\">\\u03ba</character>" +
                    "           <character desc=\"Capital Lambda\">\\u039b</character>" +
                    "           <character desc=\"Lowercase Lambda\">\\u03bb</character>" +
                    "           <character desc=\"Capital Mu\">\\u039c</character>" +
                    "           <character desc=\"Lowercase Mu\">\\u03bc</character>" +
                    "           <character desc=\"Capital Nu\">\\u039d</character>" +
                    "           <character desc=\"Lowercase Nu\">\\u03bd</character>" +
                    "           <character desc=\"Capital Xi\">\\u039e</character>" +
                    "           <character desc=\"Lowercase Xi\">\\u03be</character>" +
                    "           <character desc=\"Capital Omicron\">\\u039f</character>" +
                    "           <character desc=\"Lowercase Omicron\">\\u03bf</character>" +
                    "           <character desc=\"Capital Pi\">\\u03a0</character>" +
                    "           <character desc=\"Lowercase Pi\">\\u03c0</character>" +
                    "           <character desc=\"Capital Rho\">\\u03a1</character>" +
                    "           <character desc=\"Lowercase Rho\">\\u03c1</character>" +
                    "           <character desc=\"Capital Sigma\">\\u03a3</character>" +
                    "           <character desc=\"Lowercase Sigma\">\\u03c3</character>" +
                    "           <character desc=\"Capital Tau\">\\u03a4</character>" +
                    "           <character desc=\"Lowercase Tau\">\\u03c4</character>" +
                    "           <character desc=\"Capital Upsilon\">\\u03a5</character>" +
                    "           <character desc=\"Lowercase Upsilon\">\\u03c5</character>" +
                    "           <character desc=\"Capital Phi\">\\u03a6</character>" +
                    "           <character desc=\"Lowercase Phi\">\\u03c6</character>" +
                    "           <character desc=\"Capital Chi\">\\u03a7</character>" +
                    "           <character desc=\"Lowercase Chi\">\\u03c7</character>" +
                    "           <character desc=\"Capital Psi\">\\u03a8</character>" +
                    "           <character desc=\"Lowercase Psi\">\\u03c8</character>" +
                    "           <character desc=\"Capital Omega\">\\u03a9</character>" +
                    "           <character desc=\"Lowercase Omega\">\\u03c9</character>" +
                    "       </special-characters>" +
                    "   </language>" +
                    "   <language name=\"Korean\" short-name=\"ko\" encoding=\"windows-1252\">" +
                    "       <special-characters>" +
                    "            <range from=\"44032\" to=\"55203\" />" +
                    "       </special-characters>" +
                    "   </language>" +
                    "" +
                    "</languages>").getBytes());
            // Reads the whole in-memory XML into a JDOM document; any read error is reported as
            // IOException and malformed XML as JDOMException, both handled by the catch blocks
            // below.
            Document doc = JdomHelper.readDocument(bais);
            // The absolute path from the document root selects each language element that is a
            // direct child of the root languages element.
            List<Element> languageList = JdomHelper.selectElementsNodes(doc, "/languages/language");
            // One Language per element; a language is appended to the shared list only after its
            // characters and ranges are all added, so a failure midway never adds a half-filled
            // language.
            for (Iterator<Element> langIt = languageList.iterator(); langIt.hasNext();) {
                Element lang = langIt.next();
                // Attribute values are passed as read; a missing attribute gives null here, and
                // findByName would later fail when it lowercases that null name or short name.
                Language language = new Language(lang.getAttributeValue("name"),
                        lang.getAttributeValue("short-name"),
                        lang.getAttributeValue("encoding"));
                // Path relative to the current language element, so only this language's own
                // character entries are collected; an empty special-characters element gives an
                // empty list and no characters.
                List<Element> charsList = JdomHelper.selectElementsNodes(lang, "special-characters/character");
                // Logs the name and count before adding, for example 18 for Polish and 0 for
                // English.
                log.debug("Building language: " + language + ", special chars count: " + charsList.size());
                // Characters are added in XML order; duplicates across languages, such as the
                // shared angle quotes, are added independently to each language.
                for (Iterator<Element> it = charsList.iterator(); it.hasNext();) {
                    Element character = it.next();
                    // Surrounding whitespace from the indented XML is trimmed so the stored text
                    // is exactly the escape text between the tags.
                    language.addCharacter(character.getTextTrim(), character.getAttributeValue("desc"));
                    // Trace-level line per character; for the Arabic and Vietnamese blocks this
                    // produces one line for each of their many entries.
                    log.trace("\t- " + character.getTextTrim() + ", desc: " + character.getAttributeValue("desc"));
                }
                // Ranges are read in a second pass, so within a language all listed characters
                // come before any generated range characters, whatever order they appear in the
                // XML.
                List<Element> rangeList = JdomHelper.selectElementsNodes(lang, "special-characters/range");
                // The null and size checks make languages without a range element, which here is
                // every language except Korean, skip the generation step entirely.
                if (rangeList != null && rangeList.size() > 0) {
                    for (Iterator<Element> it = rangeList.iterator(); it.hasNext();) {
                        Element range = it.next();
                        // Both bounds must be present and integer-valued; a value that does not
                        // parse raises a JDOM data conversion exception, which is a JDOMException
                        // and so reaches the catch block below.
                        int from = range.getAttribute("from").getIntValue();
                        // The range is inclusive at both ends, as the loop condition below uses
                        // less-than-or-equal.
                        int to = range.getAttribute("to").getIntValue();
                        log.debug("Found defined range from: " + from + ", to: " + to);
                        // Korean declares from 44032 to 55203, so this loop runs 55203 − 44032 + 1
                        // = 11172 times and adds that many characters to one language.
                        for (int i = from; i <= to; i++) {
                            // Each code is cast to a single char, which keeps its value for codes
                            // up to 65535, turned into a one-character string and passed through
                            // Native2Ascii.native2ascii before being stored, while the listed
                            // entries above are stored as the escape text itself.
                            String nativeChar = Native2Ascii.native2ascii(Character.toString((char) i));
                            // Generated entries all share the description "UNKNOWN", since the XML
                            // range gives only bounds and no names.
                            language.addCharacter(nativeChar, "UNKNOWN");
                        }

                    }
                }
                // Appends to the shared list after the language is complete; the catalogue order
                // thus follows the XML, Polish first and Korean last.
                defaultLanguageList.add(language);
            }

        } catch (IOException ex) {
            // The trace is printed to standard error and the method returns normally, leaving the
            // list with the languages added before the failure.
            ex.printStackTrace();
        } catch (JDOMException ex) {
            // Same handling as for I/O errors: print, stop building, and keep the partial list in
            // the static field.
            ex.printStackTrace();
        }
    }

    /**
     * Returns the first language whose full name or short name equals the argument ignoring case,
     * or null when none does; for example "PL" finds Polish by short name, and "english" finds
     * English by full name.
     */
    public Language findByName(String name) {
        // The argument is lowercased once before the loop; a null argument throws
        // NullPointerException here.
        String lowerCaseName = name.toLowerCase();
        for (Iterator<Language> it = this.iterator(); it.hasNext();) {
            Language language = it.next();
            // Uses whole-string equality after lowercasing, not prefix or substring matching, so
            // "eng" finds nothing and "American" does not match "American english".
            if (language.getName().toLowerCase().equals(lowerCaseName)
                    || language.getShortName().toLowerCase().equals(lowerCaseName)) {
                // Stops at the first hit in list order, so if two rows share a name or code, the
                // earlier one always wins.
                return language;
            }
        }
        // Reached when no row matches, including when the list is empty.
        return null;
    }

    /**
     * Returns the list label, so combo boxes or logs that render this object show the name, for
     * example "default" for the shared catalogue.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Standalone check that configures debug logging, builds the default catalogue and dumps every
     * language with its characters.
     */
    public static void main(String[] args) {
        // Logging must be set up before the list is built so that the debug and trace lines from
        // initDefaultLanguageList are actually printed.
        ApplicationConfig.setupStandardOutputDebugLogger();
        Languages list = Languages.getDefaultLanguageList();
        // Walks rows by index using the base model's size, so the output order matches the
        // catalogue order built from the XML.
        for (int i = 0; i < list.getSize(); i++) {
            Language lang = list.get(i);
            log.debug("lang = " + lang.getName());
            // Delegates printing of each language's details to Language itself; Korean will print
            // its 11172 generated entries.
            lang.print();
        }
    }

    /**
     * Maps a character code to a small group index from 0 to 6, where several codes share an
     * index, and returns -1 for every code not listed; for example both 246 and 214 give 0, while
     * 304 alone gives 1.
     */
    private int test(int charCode) {
        // Paired case labels fall through to a single return, so each pair shares one index.
        switch (charCode) {
            case 246:
            case 214:
                return 0;

            case 304:
                return 1;

            // A single code maps to index 2; it is the only listed code above 351.
            case 8356:
                return 2;

            case 231:
            case 199:
                return 3;

            case 351:
            case 350:
                return 4;

            case 287:
            case 286:
                return 5;
            case 252:
            case 220:
                return 6;
        }
        // Any code not matched by a case label leaves the switch without returning and ends here.
        return -1;
    }

    /**
     * Fixes the table to two columns, full name then short name, so a standard table never asks
     * for the fallback columns below.
     */
    public int getColumnCount() {
        return 2;
    }

    /**
     * Column headers come from the two constants; any other index yields "unknown" instead of
     * throwing.
     */
    @Override
    public String getColumnName(int columnIndex) {
        // Index 0 gives "Full name", 1 gives "Short name", and for example 2 gives "unknown".
        return (columnIndex == 0) ? FULL_NAME : (columnIndex == 1) ? SHORT_NAME : "unknown";
    }

    /**
     * Builds each cell from the Language in the requested row, choosing the property by column
     * index.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The row is fetched before the column is checked, so an invalid row index fails here even
        // when the column index is also invalid.
        Language language = get(rowIndex);
        // Column 0 returns the full name and column 1 the short code, for example "Polish" and
        // "pl" for the first default row; other indexes return the placeholder text
        // "unknownValue".
        return (columnIndex == 0) ? language.getName() : (columnIndex == 1) ? language.getShortName() : "unknownValue";
    }

    /**
     * Wraps a list in a SwingX table that lets the user select only one language at a time.
     */
    public static JXTable createJXTable(Languages model) {
        JXTable table = new JXTable();
        // The model is attached first, so the columns and headers come from getColumnCount and
        // getColumnName of this list.
        table.setModel(model);
        // Single selection means at most one row index is selected at any moment, so callers can
        // read a single selected row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        return table;
    }

    /**
     * Returns the same label as toString, giving the text by which this list is matched when
     * searched by name.
     */
    public String toFindNameString() {
        return name;
    }

    /**
     * Orders lists by label with String.compareTo, which is case-sensitive and compares UTF-16
     * code units, so "English" sorts before "default" because 'E' is 69 and 'd' is 100.
     */
    public int compareTo(Languages o) {
        // A null label on either side throws NullPointerException, since compareTo is called on
        // this name and the other name is passed in.
        return name.compareTo(o.getName());
    }
}
