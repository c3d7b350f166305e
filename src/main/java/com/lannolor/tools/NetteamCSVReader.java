package com.lannolor.tools;

import com.lannolor.file.FileLineModifier;

/**
 * Prints a report from a quoted, semicolon-separated handset CSV. For each row it prints the main
 * handset fields 0, 1 and 4, then scans three-field groups from index 16 for entries containing
 * "moto".
 */
public class NetteamCSVReader extends FileLineModifier {
	
	public NetteamCSVReader(String file){
		super(file);
		run();
	}

	@Override
	public String modifyLine(int lineNumber, String lineContent) {
		
		// Splitting on quote-semicolon-quote leaves the opening quote on the first field and the
		// closing quote on the last.
		String splited[] = lineContent.split("\";\"");
		System.out.println("Main handset: " + splited[0]+ " " + splited[1] + " ("+ splited[4] + ")");
		for(int i=16; i<splited.length; i+=3){
			if(splited[i].toLowerCase().indexOf("moto") != -1){				
				System.out.println(splited[i]+ " " + splited[i+1]);
			}
		}
		System.out.println("\n");
		return lineContent;
	}
	
	public static void main(String args[]){
		new NetteamCSVReader("c:\\Users\\user\\Downloads\\subm-fkd-71677-20110810134434.csv");
	}

}
