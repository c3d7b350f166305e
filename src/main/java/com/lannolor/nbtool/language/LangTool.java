package com.lannolor.nbtool.language;

import com.lannolor.file.FileLineModifier;

public class LangTool extends FileLineModifier {

  public LangTool(String path) {
  	super(path);
  	StringBuffer sb = read();
  	StringBuffer result = new StringBuffer();
  	String[] splited = sb.toString().split("\n");
  	String[] spl;
	  for (int i=0; i<splited.length; i++) {
	  	spl = splited[i].split(";");
	  	if (spl.length >= 2) { 
	  		// Strips the carriage return left behind by splitting CRLF text on "\n".
	  		spl[1] = spl[1].replaceAll("\r", "");
	  		result.append("<character desc=\"");
	  		// Keeps the first character as it is and lowercases the rest; an empty second field
	  		// would make charAt(0) throw.
	  		result.append(spl[1].charAt(0)+spl[1].substring(1).toLowerCase());
	  		result.append("\">\\u");
	  		result.append(spl[0].toLowerCase());
	  		result.append("</character>");
	  		result.append("\n");
	  	}
	  }
	  System.out.println(result);
  }

	public String modifyLine(int lineNumber, String lineContent) { 
		// Lines pass through unchanged; only the constructor's output matters here.
		return lineContent;  
	}
 
  public static void main(String[] args) {
  	new LangTool("D:\\Mobile\\Projects\\ToolsProjects\\nbtool-core\\src\\com\\tqm\\nbtool\\language\\arabic.html");
  }
  
}
