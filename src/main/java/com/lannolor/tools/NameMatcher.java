/*
 * Fills in the third column of a semicolon-separated device list with product names matched
 * against the candidate names that NamesReader collects. Field initializers run after super()
 * returns but before the constructor body, so orgNames is loaded before run() starts calling
 * modifyLine. Rows with no match or with several matches are collected and printed when run()
 * finishes.
 */
package com.lannolor.tools;

import com.lannolor.file.FileLineModifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NameMatcher extends FileLineModifier {
	
	List<String> orgNames = new NamesReader().getOrgNames();
	List<String> doubled = new ArrayList<String>();
	List<String> nomatch = new ArrayList<String>();
	
	public NameMatcher(){
		super("d:\\battletrno.txt");
		run();
		System.out.println("doubled: "+doubled.size() + ", " +doubled);
		System.out.println("nomatch: " + nomatch.size()+", "+nomatch);
	}

	@Override
	public String modifyLine(int lineNumber, String lineContent) {
		// A negative limit keeps trailing empty fields, so an empty third column still shows up as
		// splited[2]. At least four fields are read.
		String splited[] = lineContent.split(";", -10);
		
		boolean isComp;
		if(splited[0].indexOf("COMP") != -1)
			isComp = true;
		else
			isComp = false;
		
		StringBuffer sb = new StringBuffer();
		sb.append(splited[0]);
		sb.append(";");
		sb.append(splited[1]);
		sb.append(";");
			
		if(splited[2].length() == 0){
			String d[];
			if(isComp)
				d = splited[1].split(" ");
			else
				d = splited[1].split("_");
			
			String device = d[d.length-1].replaceAll("-", "");
			
			// For COMP rows with more than two tokens, the last two are joined without removing
			// hyphens, e.g. "Sony Ericsson K800i" gives "EricssonK800i".
			if(d.length > 2 && isComp)
				device = d[d.length-2]+d[d.length-1];
		
			HashSet<String> single = new HashSet<String>();
			
			boolean keys = false;
			// Case-insensitive suffix matches come first. For COMP rows, any suffix match blocks
			// the looser substring pass below. Non-COMP rows reset keys, so they always take every
			// substring match.
			for(String s : orgNames){
				if(s.toLowerCase().endsWith(device.toLowerCase())){
					single.add(s);
					keys = true;
				}
			}
			if(!isComp){
				keys = false;
			}
			for(String s : orgNames)
				if(s.toLowerCase().indexOf(device.toLowerCase()) != -1){
					if(!keys){
						single.add(s);
					}
			}
			int matchCount = single.size();
			if(matchCount == 0)
				nomatch.add(splited[1]);
			else if(matchCount > 1)
				doubled.add(splited[1]);
			
			// Every match is wrapped with the same prefix and suffix and the entries are joined by
			// commas. HashSet iteration order decides their order.
			for(String s : single){
				sb.append("battleships_");
				sb.append(s);
				sb.append("_EN-FR-IT-DE-ES_GEN_1-13-5");
				sb.append(",");
			}
			
			if(sb.charAt(sb.length()-1) == ',')
				sb.deleteCharAt(sb.length()-1);
			
			sb.append(";");
			
		}
		else{
			sb.append(splited[2]);
			sb.append("_EN-FR-IT-DE-ES_GEN_1-13-5");
			sb.append(";");
		}
		sb.append(splited[3]);
		return sb.toString();
	}
	
	public static void main(String args[]){
		new NameMatcher();
				
	}
}
