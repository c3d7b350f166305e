package com.lannolor.name;

/**
 * Checks of names typed by the user and text snippets for messages.
 */
public final class NameHelper {

    private NameHelper() {
    }

    /** True for a non-empty Java identifier. */
    public static boolean isValidName(String name) {
        if (name == null || name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0))) {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            if (!Character.isJavaIdentifierPart(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Like isValidName, but spaces are allowed anywhere. */
    public static boolean isValidNameWithSpace(String name) {
        return name != null && isValidName(name.replace(" ", ""));
    }

    /** The text from radius characters before index to radius characters after it. */
    public static String trimAround(String text, int index, int radius) {
        int begin = Math.max(0, index - radius);
        int end = Math.min(text.length(), index + radius + 1);
        return text.substring(begin, Math.max(begin, end));
    }
}
