/*
 * Declares only a private static prefix string, with no methods.
 */
package com.lannolor.nbtool.standalone;

public class CopyJarUtils {

    private static String keyStart = "jar.copy.";
}
