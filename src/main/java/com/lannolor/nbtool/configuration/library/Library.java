/*
 * Represents one classpath entry of a project as a name/value string property and sorts it into
 * one of the TYPE_ constants. An entry can be built from a file, where the caller gives the type
 * and the code derives the name and a project-relative value. It can also be built from an
 * existing name and value, where the type is inferred from the value text. Sorting and searching
 * both use the property name.
 */
package com.lannolor.nbtool.configuration.library;

import com.lannolor.file.FileHelper;
import com.lannolor.gui.model.Searchable;
import com.lannolor.nbtool.configuration.properties.NbPropertyNames;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.core.impl.StringProperty;

import java.io.File;

public class Library extends StringProperty implements Searchable<Library> {

	public static final int TYPE_PROJECT = 0;
	public static final int TYPE_LIBRARY = 1;
	public static final int TYPE_JAR_ZIP = 2;
	public static final int TYPE_FOLDER = 3;
	public static final int TYPE_BUILTINKS = 4;
	public static final int TYPE_UNDEFINED = -1;
	/**
	 * The string constructor always assigns JAR_ZIP, FOLDER, BUILTINKS or PROJECT, so
	 * TYPE_UNDEFINED and TYPE_LIBRARY only arrive through the file constructor.
	 */
	private int libraryType = TYPE_UNDEFINED;

	public Library(NbProject nbProjct, File path, int libraryType) {
		super(createPropertyName(path,libraryType), createPropertyValueFromPath(nbProjct, path));
		this.libraryType = libraryType;
	}
	public Library(String name, String value) {
		super(name, value);
		// A value without a "${" reference is a plain path, so "lib/x.jar" becomes JAR_ZIP and
		// "lib/classes" becomes FOLDER. A value with a reference is BUILTINKS if it ends in
		// builtin.ks, otherwise PROJECT.
		if (value.indexOf("${") == -1 && (value.endsWith(".jar") || value.endsWith(".zip"))) {
			libraryType = TYPE_JAR_ZIP;
		} else if (value.indexOf("${") == -1) {
			libraryType = TYPE_FOLDER;
		}

        if (value.indexOf("${") != -1 && value.endsWith("builtin.ks") ) {
			libraryType = TYPE_BUILTINKS;
		} else if (value.indexOf("${") != -1 ) {
            libraryType = Library.TYPE_PROJECT;
        }
	}

	/**
	 * The name always starts with the file-reference property name. For a JAR or ZIP the file name
	 * is appended after a dot, so lib/foo.jar gives that prefix plus ".foo.jar". Project, library
	 * and folder types throw UnsupportedOperationException, which propagates out of the file
	 * constructor.
	 */
	private static String createPropertyName(File path, int libType) {
		StringBuilder result = new StringBuilder(NbPropertyNames.FILE_REFERENCE.getName());
		switch (libType) {
			case Library.TYPE_BUILTINKS:
				break;
			case Library.TYPE_PROJECT:
			case Library.TYPE_LIBRARY:
			case Library.TYPE_FOLDER:
				throw new UnsupportedOperationException("Not supported yet.");
			case Library.TYPE_JAR_ZIP:
				result.append(".");
				result.append(path.getName());
				break;
			case Library.TYPE_UNDEFINED:
			default:
				;
		}
		return result.toString();
	}
	
	private static String createPropertyValueFromPath(NbProject nbProjct, File path)  {
		return FileHelper.getRelativePath(new File(nbProjct.getProjectRoot()), path, '/', false);
	}



    @Override
    public int compareTo(Library o) {

        return getPropertyName().compareTo(o.getPropertyName());
    }

    @Override
    public String toFindNameString() {
        return getPropertyName();
    }
}
