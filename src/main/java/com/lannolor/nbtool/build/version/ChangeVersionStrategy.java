package com.lannolor.nbtool.build.version;

/**
 * Turns a version plus changeFactor into the next version. Each implementation decides how to read
 * changeFactor.
 */
public interface ChangeVersionStrategy {

	/**
	 * @param currentVersion
	 *            obecna wersja programu
	 * @return nowa wersja względem wersji podanej w parametrze i klasy
	 *         implementującej
	 */
	Version changeVersion(Version currentVersion, String changeFactor);

}
