package com.lannolor.nbtool.language;

import com.lannolor.gui.model.Searchable;
import com.lannolor.language.Native2Ascii;

import org.apache.log4j.Logger;

public class DiacriticalCharacter implements Searchable<DiacriticalCharacter> {
	
	private static Logger log = Logger.getLogger(DiacriticalCharacter.class);

	/**
	 * Set only from outside: it stays null unless a matching lowercase entry was found for this
	 * entry.
	 */
	private DiacriticalCharacter opositeCaseCharacter;
	
	/**
	 * ascii - starts with \\u which is recognized in java and 
	 * 				 has the "pure" unicode number in next sign.
	 */
	private String asciiCharacter;
	
	/** some notes */
	private String description;
	
	/** native character - this is really displayed, must fit encoding of the 
	 * file! */
	private String nativeCharacter;

	/** 
	 * Numeric value of the first native char.
	 */
	private int nativeCharacterDec;
	
  /**
	 * Two codes in various forms.
   */
  private String codesInfo;
	
	public DiacriticalCharacter(String asciiCharacter, String description) {
		this.asciiCharacter = asciiCharacter;
		this.description = description;
		nativeCharacter = Native2Ascii.ascii2native(asciiCharacter);
		nativeCharacterDec = nativeCharacter.charAt(0); 
		codesInfo = asciiCharacter+" ("+nativeCharacterDec+")";
		log.trace("nativeCharacter = "+nativeCharacter+", asciiCharacter = "+asciiCharacter);
	}

	public String getAsciiCharacter() {
		return asciiCharacter;
	}

	public void setAsciiCharacter(String asciiCharacter) {
		this.asciiCharacter = asciiCharacter;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNativeCharacter() {
	  return nativeCharacter;
  }

	public void setNativeCharacter(String nativeCharacter) {
	  this.nativeCharacter = nativeCharacter;
  }

  public int getNativeCharacterDec() {
	  return nativeCharacterDec;
  }

	public String getCodesInfo() {
	  return codesInfo;
  }

	public void setOpositeCaseCharacter(DiacriticalCharacter opositeCaseCharacter) {
	  this.opositeCaseCharacter = opositeCaseCharacter;
  }

	public DiacriticalCharacter getOpositeCaseCharacter() {
	  return opositeCaseCharacter;
  }

	@Override
	public boolean equals(Object obj) {
		boolean eq = false;
		// Classes must match exactly, so an instance of a subclass never equals a
		// DiacriticalCharacter.
		if (obj != null && this.getClass() == obj.getClass()) {
			DiacriticalCharacter other = (DiacriticalCharacter)obj;
			eq = asciiCharacter==null?other.asciiCharacter==null:asciiCharacter.equals(other.asciiCharacter);
		} 
		return eq;
	}
	
	@Override
	public int hashCode() {
		// Uses the same single field as equals, so equal objects always get equal hash codes.
		return 33 + (asciiCharacter!=null?asciiCharacter.hashCode():0);
	}

	/**
	 * The escaped form is the search key, which is what Language.containsChar passes in.
	 */
	public String toFindNameString() {
		return asciiCharacter;
	}
	
	@Override
	public int compareTo(DiacriticalCharacter o) {
		return asciiCharacter.compareTo(o.getAsciiCharacter());
	}
 
}
