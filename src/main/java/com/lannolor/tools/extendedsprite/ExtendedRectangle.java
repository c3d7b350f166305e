/*
 * A java.awt.Rectangle that also carries a language and a diacritical character; both stay null
 * until their setters are called, and each getter returns whatever was last set, with no checks or
 * defaults.
 */
package com.lannolor.tools.extendedsprite;

import com.lannolor.nbtool.language.DiacriticalCharacter;
import com.lannolor.nbtool.language.Language;

import java.awt.Rectangle;

/**
	Creates unique class that keeps relation between Rectangle, Language and DiacriticalCharacter
*/
public class ExtendedRectangle extends Rectangle {
	
	private DiacriticalCharacter character;
	private Language language;
	
	public ExtendedRectangle(int x, int y, int width, int height) {
		super(x,y,width,height);
	}	
	
	public void setCharacter(DiacriticalCharacter character) {
		this.character = character;
	}
	
	public DiacriticalCharacter getCharacter() {
		return character;
	}
	
	public void setLanguage(Language language) {
		this.language = language;
	}
	
	public Language getLanguage() {
		return language;
	}

}
