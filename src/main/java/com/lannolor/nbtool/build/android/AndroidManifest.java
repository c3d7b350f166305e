/*
 * Keeps the manifest file and its parsed document in fields. retriveManifest must run before any
 * getter, setter or save, because each of them uses the document it loads. Version changes stay in
 * memory until save writes the whole document back to the same file.
 */
package com.lannolor.nbtool.build.android;

import com.lannolor.xml.JdomHelper;

import java.io.File;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.Namespace;

/**
 * AndroidManifest.xml of a project: reads it, changes the version attributes of its root
 * manifest element and writes it back.
 */
public class AndroidManifest {

	/**
	 * Version attributes are read and written in this namespace, so an unprefixed versionName
	 * attribute in no namespace is not matched.
	 */
	public static final Namespace ANDROID_NAMESPACE = Namespace.getNamespace("android", "http://schemas.android.com/apk/res/android");

	private File file;
	private Document document;

	public AndroidManifest(File file) {
		this.file = file;
	}

	/**
	 * Replaces any document read before. If the read throws, the field keeps the earlier document.
	 */
	public void retriveManifest() throws JDOMException, IOException {
		document = JdomHelper.readDocument(file);
	}

	public String getManifestVersionName() {
		return document.getRootElement().getAttributeValue("versionName", ANDROID_NAMESPACE);
	}

	public void setManifestVersionName(String versionName) {
		document.getRootElement().setAttribute("versionName", versionName, ANDROID_NAMESPACE);
	}

	public void setManifestVersionCode(String versionCode) {
		document.getRootElement().setAttribute("versionCode", versionCode, ANDROID_NAMESPACE);
	}

	public void save() {
		JdomHelper.saveDocument(document, file);
	}
}
