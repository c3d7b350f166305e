/*
 * Rewrites each line of a semicolon-separated conversion file. For COMP rows the third column
 * becomes a file name derived from the handset in column two. Other rows get column two copied
 * into it. Generated names are tracked across lines so that repeats are printed, though they are
 * still written.
 */
package com.lannolor.tools;

import com.lannolor.file.FileLineModifier;

import java.io.File;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class NtConversionFileNameGenerator extends FileLineModifier {
	private Random r = new Random();
	// names generated so far, to report duplicates across lines
	private Set<String> uniqueName = new HashSet<String>();
	
	public NtConversionFileNameGenerator(String file){
		super(file);
		run();
	}
	
	public NtConversionFileNameGenerator(File file){
		super(file);
		run();
	}

	@Override
	public String modifyLine(int lineNumber, String lineContent) {
		StringBuffer sb = new StringBuffer();
		
		// Split without a limit drops trailing empty fields, so both "a;b;" and "a;b" give two
		// fields. Those are padded to three here. Lines with any other field count are returned
		// unchanged.
		String splited[] = lineContent.split(";");
		
		if(splited.length == 2){
			splited = new String[]{splited[0], splited[1], ""};
		}
			
		if(splited.length == 3){
			for(int i=0; i<splited.length-1; i++){
				sb.append(splited[i]);
				sb.append(";");
			}
			
			if(splited[0].trim().startsWith("COMP")){
				String name = genFileName(splited[1]);
				boolean added = uniqueName.add(name);
				
				if(!added)
					System.out.println("duplicated name: "+name);
				sb.append(name);				
				
			}
			else
				sb.append(splited[1]);
			sb.append(";");
			lineContent = sb.toString();
		}
		

		return lineContent;
	}
	
	/**
	 * Lowercases, strips hyphens, underscores, plus signs and parentheses, turns the first space
	 * into an underscore and removes the rest. For example, "Nokia N-95 (8GB)" becomes
	 * "nokia_n958gb".
	 */
	private String genFileName(String handset){
		return handset.toLowerCase().replaceAll("-", "")
					   							.replaceAll("_", "")
					   							.replaceAll("\\+", "")
					   							.replaceAll("\\(", "")
					   							.replaceAll("\\)", "")
					   							.replaceFirst(" ", "_")
					   							.replaceAll(" ", "");	
	}
		
	public static void main(String args[]){
		new NtConversionFileNameGenerator("c:\\work\\b.txt");			
	}
}
