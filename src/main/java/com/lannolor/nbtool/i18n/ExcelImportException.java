package com.lannolor.nbtool.i18n;

/**
 * Thrown when an excel translation file does not have the expected layout.
 */
public class ExcelImportException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcelImportException(String message) {
		super(message);
	}
}
