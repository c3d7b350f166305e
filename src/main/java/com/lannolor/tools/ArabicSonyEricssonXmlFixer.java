/*
 * Rewrites the Arabic strings of a translation XML file and saves the result beside it as
 * translation_fixed.xml. Each text element's data is turned from escaped ASCII into native
 * characters, passed through ArabicSonyEricssonFixer.fixSentence with mode 0, then escaped back.
 * All the work runs in the constructor, and any JDOM parse error comes back as an IOException.
 */
package com.lannolor.tools;

import com.lannolor.language.Native2Ascii;
import com.lannolor.xml.JdomHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class ArabicSonyEricssonXmlFixer {
	public ArabicSonyEricssonXmlFixer(File xml) throws IOException {
		 Document doc;
		try {
			doc = JdomHelper.readDocument(xml);
		
		 int index = 0;
		 String language = "ar";	
		 // Ids are probed from 0 upward and the loop stops at the first id with no matching
		 // elements, so a gap in the numbering leaves every later id untouched.
		 List<Element> list = JdomHelper.selectElementsNodes(doc, "/translation/language[@name='"+language+"']/text[@id='"+index+"']");
		 while(list != null && list.size() > 0){
			 for(Element element : list){
				 Element data = JdomHelper.selectSingleElement(element, "data");
				 // Unescaping first lets fixSentence work on real Arabic characters, and escaping
				 // again keeps the file in the same ASCII-escaped form it was read in.
				 data.setText(Native2Ascii.native2ascii(ArabicSonyEricssonFixer.fixSentence(Native2Ascii.ascii2native(data.getText()), 0)));
			 }
			 index ++;
			 list = JdomHelper.selectElementsNodes(doc, "/translation/language[@name='"+language+"']/text[@id='"+index+"']");
		 }
		 JdomHelper.saveDocument(doc, new File(xml.getParentFile(), "translation_fixed.xml"));
		 
		 
		} catch (JDOMException ex) {
			Logger.getLogger(ArabicSonyEricssonFixer.class.getName()).log(Level.SEVERE, null, ex);
			// The parse error is logged and then wrapped, so callers only have to handle
			// IOException.
			throw new IOException(ex);
		} catch (IOException ex) {
			Logger.getLogger(ArabicSonyEricssonFixer.class.getName()).log(Level.SEVERE, null, ex);
			throw ex;
		}
	}

	/**
	 * Runs fixSentence on one mixed Arabic and Latin sample in modes 0 and 1 and discards both
	 * results.
	 */
	public static void main(String args[]){
		final String test = "في Netlog . يمكنك";
		ArabicSonyEricssonFixer.fixSentence(test, 0);
		ArabicSonyEricssonFixer.fixSentence(test, 1);
	}
}
