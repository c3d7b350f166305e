/*
 * Reads every line of the naming-convention CSV, unchanged, into orgNames. NameMatcher uses that
 * list as its candidate names.
 */
package com.lannolor.tools;

import com.lannolor.file.FileLineModifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NamesReader extends FileLineModifier {
	List<String> orgNames = new ArrayList<String>();
	
	public NamesReader(){
		super(new File("d:\\Publisher_Device_Naming_Convention_20090629.csv"), 1);
		run();
	}

	public List<String> getOrgNames() {
		return orgNames;
	}
	
	@Override
	public String modifyLine(int lineNumber, String lineContent) {
		orgNames.add(lineContent);
		return lineContent;
	}
	

}
