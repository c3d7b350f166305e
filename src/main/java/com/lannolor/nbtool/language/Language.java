/*
 * Holds one language: its name, short name, encoding and a table of its diacritical characters. It
 * can derive a camelCase ability name and an upper-snake variable name from the full name.
 * Descriptions containing "capital" are paired with entries whose description reads "lowercase"
 * plus the same rest. getCaseInsensitiveCharacters links each pair and keeps only the
 * non-lowercase entries. getSwitchCode generates Java switch source that maps both members of a
 * pair to the same index.
 */
package com.lannolor.nbtool.language;

import com.lannolor.gui.model.Searchable;

import java.nio.charset.Charset;

import org.apache.log4j.Logger;

public class Language implements Searchable<Language> {

	private static Logger log = Logger.getLogger(Language.class);

  private DiacriticalCharacters caseInsensitiveCharacters;
  private String name;
  private String shortName;
  private String encoding;
  private DiacriticalCharacters characters;
  private String abilityName;
  
  public Language(String name, String shortName, String encoding) {
  	this.name = name;
		this.shortName = shortName;
		this.encoding = encoding;
		characters = new DiacriticalCharacters();
		abilityName = createAbilityName(name);
  }
  
  /**
   * Example: "Brazilian Portuguese" gives "brazilianPortuguese". A double space yields an empty
   * part, and setCharAt(0) on it would throw.
   */
  public static String createAbilityName(String fullName) {
    StringBuilder result = new StringBuilder();
    String[] splited = fullName.split(" ");
    for (int i=0; i<splited.length; i++) {
    	if (i==0) {
    		result.append(splited[i].toLowerCase());
    	} else {
    		StringBuilder sb = new StringBuilder(splited[i].toLowerCase());
    		sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
    		result.append(sb);
    	}
    }
    return result.toString();
  }
  
  /**
   * Example: "Brazilian Portuguese" gives "BRAZILIAN_PORTUGUESE".
   */
  public static String createVariableName(String fullName) {
    StringBuilder result = new StringBuilder();
    String[] splited = fullName.split(" "); 
    for (int i=0; i<splited.length; i++) {
    	if (i==0) {
    		result.append(splited[i].toUpperCase());
    	} else { 
    		result.append("_");
    		result.append(splited[i].toUpperCase());
    	}  
    }
    return result.toString();
  }
 
  public String getName() {
  	return name;
  }
  
  public String getShortName() {
  	return shortName;
  }

  public String getAbilityName() {
    return abilityName;
  }
  
  public int getSize() {
  	return characters.getSize();
  }
  
  public String getEncoding() {
  	// "default", in any case, maps to the JVM's default charset name; any other value is returned
  	// as stored.
  	return encoding.toLowerCase().equals("default")?Charset.defaultCharset().toString():encoding;
  }

  public DiacriticalCharacters getCharacters() {
  	return characters;
  }

  /**
   * The table is built once on first call and cached, so characters added later do not appear in
   * it. When several lowercase entries match a capital, the last one found becomes its opposite
   * case.
   */
  public DiacriticalCharacters getCaseInsensitiveCharacters() {
  	if (caseInsensitiveCharacters == null) {
  		caseInsensitiveCharacters = new DiacriticalCharacters();
  		String capitalWord ="capital";
  		String lowercaseWord="lowercase"; 
  		int capitalIndex;
  		String lowerDesc;
  		for (DiacriticalCharacter character : characters) {
  			if (character.getDescription().toLowerCase().indexOf(lowercaseWord)==-1) { 
					capitalIndex = character.getDescription().toLowerCase().indexOf(capitalWord);
					//- find the lowercase counterpart of a capital letter.-------------------------------------------------------------//
    			if (capitalIndex != -1) {
						// Takes the text after "capital", so "Capital A with acute" gives "a with
						// acute" and is searched for as "lowercase a with acute".
						String capital = character.getDescription().toLowerCase().substring(capitalWord.length()+capitalIndex).trim();
						lowerDesc = lowercaseWord+" "+capital.toLowerCase();
						boolean lowerFound = false;
						for (DiacriticalCharacter character2 : characters) {
	  					if (character2.getDescription().toLowerCase().indexOf(lowercaseWord)!=-1
											&&character2.getDescription().toLowerCase().equalsIgnoreCase(lowerDesc)) {
	  						lowerFound = true;
	  						character.setOpositeCaseCharacter(character2);
	  					}
  					}
						if (!lowerFound) { 
  						log.warn(lowercaseWord+" NOT found for "+capital+" for language: "+name);
  					}
	    		}
      		caseInsensitiveCharacters.add(character);
  			}	 
			}
  	}
  	return caseInsensitiveCharacters;
  }
  
  public boolean containsChar(String character) {
  	return characters.findByName(character) != null;
  }
  
  public String getCharDesc(String character) {
  	// A character that is not present gives a null lookup and this call throws, so check
  	// containsChar first.
  	return characters.findByName(character).getDescription();
  }

	public void addCharacter(String unicode, String desc) {
		characters.addWithNoEvent(new DiacriticalCharacter(unicode, desc));
	}

  public void print() {
  	for (DiacriticalCharacter character : characters) {
  		log.trace("character code: "+((int)character.getNativeCharacter().charAt(0))+
								", "+character.getAsciiCharacter()+", "+character.getDescription());
  	} 
  }
  
  public StringBuilder getSwitchCode(int intendation) {
    String NEW_LINE = System.getProperty("line.separator");
  	StringBuilder sb = new StringBuilder();
  	sb.append(addTabs(intendation));
  	sb.append("switch(markCode){");
  	sb.append(NEW_LINE);
  	String capitalWord ="capital";
		String lowercaseWord="lowercase"; 
		int capitalIndex;
		String lowerDesc;
		int charIndex = 0;
		for (DiacriticalCharacter character : characters) {
			if (character.getDescription().toLowerCase().indexOf(lowercaseWord)==-1) { 
	    		sb.append(addTabs(intendation+1));
	    		sb.append("case ");
	    		log.trace("char: "+character.getAsciiCharacter());
	    		sb.append(Integer.parseInt((character.getAsciiCharacter()).substring(2), 16));
	    		sb.append(":");
	    		sb.append(" // ");
	    		sb.append(character.getDescription());
	    		sb.append(" [");
	    		sb.append(character.getNativeCharacter());
	    		sb.append("]");
	    		sb.append(NEW_LINE);
					capitalIndex = character.getDescription().toLowerCase().indexOf(capitalWord);
					//- add a case for the lowercase counterpart of a capital letter.-------------------------------------------------------------//
	    		if (capitalIndex != -1) {
						String capital = character.getDescription().toLowerCase().substring(capitalWord.length()+capitalIndex).trim();
						lowerDesc = lowercaseWord+" "+capital.toLowerCase();
						boolean lowerFound = false;
						for (DiacriticalCharacter character2 : characters) {
		  					if (character2.getDescription().toLowerCase().indexOf(lowercaseWord)!=-1
												&&character2.getDescription().toLowerCase().equalsIgnoreCase(lowerDesc)) {
		  						lowerFound = true;
		  						sb.append(addTabs(intendation+1));
		  			    		sb.append("case ");
		  			    		sb.append(Integer.parseInt((character2.getAsciiCharacter()).substring(2), 16));
		  			    		sb.append(":");
		  			    		sb.append(" // ");
		  			    		sb.append(character2.getDescription());
		  			    		sb.append(" [");
		  			    		sb.append(character2.getNativeCharacter());
		  			    		sb.append("]");
		  			    		sb.append(NEW_LINE);
		  					}
	  					}
							if (!lowerFound) { 
	  						log.warn(lowercaseWord+" NOT found for "+capital+" for language: "+name);
	  					}
		    		}
		    		sb.append(addTabs(intendation+2));
		    		sb.append("return ");
		    		sb.append(charIndex);
		    		sb.append(";");
		    		sb.append(NEW_LINE);
		    		charIndex++;
				}
			}
  	sb.append(addTabs(intendation));
  	sb.append("}");
  	return sb;
  }
  
  /**
	 * Returns four spaces per indentation level.
   */
  private StringBuilder addTabs(int count) {
  	StringBuilder sb = new StringBuilder();
  	for (int i=0; i<count; i++) {
  		sb.append("    ");
  	}
  	return sb;
  }
  
  public String toString() {
  	return name;
  }

	@Override
  public int hashCode() { 
    // Hashes the name only; since equals also requires equal names, equal languages always share a
    // hash code.
    return this.name.hashCode();
  }

	@Override
  public boolean equals(Object obj) {
		boolean eq = false;
		if (obj instanceof Language) {
			Language ld = (Language)obj;
			eq = this.name.equals(ld.getName()) && this.shortName.equals(ld.getShortName());
		}
		return eq;
  }

	@Override
  public String toFindNameString() {
	  // Languages have no search key, so this always throws.
	  throw new UnsupportedOperationException("Not supported yet.");
  }

	@Override
  public int compareTo(Language o) {
		// Orders by full name only, while equals also compares short names.
		return name.compareTo(o.getName());
  }
  
}
