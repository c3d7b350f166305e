package com.lannolor.nbtool.configuration.properties;

import com.lannolor.nbtool.core.impl.StringProperty;

/**
 * Class containing obfuscation properties.
 */
public class ObfuscationSettings {

	/**
	 * Minimum possible value for obfuscation level
	 */
	public static final String MIN_VALUE = "0";
	/**
	 * Maximum possible value for obfuscation level
	 */
	public static final String MAX_VALUE = "9";
	
	/**
	 * The range MIN_VALUE to MAX_VALUE is not checked anywhere in this class.
	 */
	private StringProperty obfuscationLevel;
	private StringProperty obfuscationCustom;
	
	/**
	 * Arguments are stored as given, without null checks.
	 */
	public ObfuscationSettings(final StringProperty obfuscationLevel,
			final StringProperty obfuscationCustom) {
		this.obfuscationLevel = obfuscationLevel;
		this.obfuscationCustom = obfuscationCustom;
	}

	/**
	 * @return the obfuscationCustom
	 */
	public StringProperty getObfuscationCustom() {
		return obfuscationCustom;
	}

	/**
	 * @param obfuscationCustom the obfuscationCustom to set
	 */
	public void setObfuscationCustom(StringProperty obfuscationCustom) {
		// Only the objects created in ConfigurationProperties are registered for saving. A
		// replacement set here is not written unless registered separately.
		this.obfuscationCustom = obfuscationCustom;
	}

	/**
	 * @return the obfuscationLevel
	 */
	public StringProperty getObfuscationLevel() {
		return obfuscationLevel;
	}

	/**
	 * @param obfuscationLevel the obfuscationLevel to set
	 */
	public void setObfuscationLevel(StringProperty obfuscationLevel) {
		this.obfuscationLevel = obfuscationLevel;
	}
	
}
