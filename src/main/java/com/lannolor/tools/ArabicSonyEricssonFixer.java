package com.lannolor.tools;

import com.lannolor.language.Native2Ascii;

import java.util.Vector;

/**
 * Reorders mixed Arabic and non-Arabic text for left-to-right display. For FIX_SONY_ERICSSON it
 * also substitutes positional presentation forms.
 */
public class ArabicSonyEricssonFixer {

	/**
	 * Constants and data to recognize the direction of a given text.
	 */
	private static final int NON_ARABIC = 0;
	private static final int ARABIC = 1;

	/**
	 * Inclusive bounds used by isArabicChar and containsArabicChar.
	 */
	private static final int MIN = 0x60c, MAX = 0x6fe;

	/**
	 * Characters constants for presentation forms of Arabic letters.
	 */
	private static final int MIN_CHAR = 0x622, ISOLATED_FORM = 0, END_FORM = 1,
	MIDDLE_FORM = 2, BEGINNING_FORM = 3;

	/**
	 * Arabic Presentation Forms-B for the letters of the Unicode block 0600 - 06FF,
	 * indexed from MIN_CHAR. Available at http://www.unicode.org/charts/
	 * 0: isolated form 1: End form 2: Middle form 3: Beginning form
	 */
	private static String[][] arabicCharPresentation = {
			{ "\ufe81", "\ufe82" }, // 0 U+0622
			{}, // 1 U+0623
			{}, // 2 U+0624
			{}, // 3 U+0625
			{}, // 4 U+0626
			{ "\ufe8d", "\ufe8e" }, // 5 U+0627
			{ "\ufe8f", "\ufe90", "\ufe92", "\ufe91" }, // 6 U+0628
			{ "\ufe93", "\ufe94" }, // 7 U+0629
			{ "\ufe95", "\ufe96", "\ufe98", "\ufe97" }, // 8 U+062A
			{ "\ufe99", "\ufe9a", "\ufe9c", "\ufe9b" }, // 9 U+062B
			{ "\ufe9d", "\ufe9e", "\ufea0", "\ufe9f" }, // 10 U+062C
			{ "\ufea1", "\ufea2", "\ufea4", "\ufea3" }, // 11 U+062D
			{ "\ufea5", "\ufea6", "\ufea8", "\ufea7" }, // 12 U+062E
			{ "\ufea9", "\ufeaa" }, // 13 U+062F
			{ "\ufeab", "\ufeac" }, // 14 U+0630
			{ "\ufead", "\ufeae" }, // 15 U+0631
			{ "\ufeaf", "\ufeb0" }, // 16 U+0632
			{ "\ufeb1", "\ufeb2", "\ufeb4", "\ufeb3" }, // 17 U+0633
			{ "\ufeb5", "\ufeb6", "\ufeb8", "\ufeb7" }, // 18 U+0634
			{ "\ufeb9", "\ufeba", "\ufebc", "\ufebb" }, // 19 U+0635
			{ "\ufebd", "\ufebe", "\ufec0", "\ufebf" }, // 20 U+0636
			{ "\ufec1", "\ufec2", "\ufec4", "\ufec3" }, // 21 U+0637
			{ "\ufec5", "\ufec6", "\ufec8", "\ufec7" }, // 22 U+0638
			{ "\ufec9", "\ufeca", "\ufecc", "\ufecb" }, // 23 U+0639
			{ "\ufecd", "\ufece", "\ufed0", "\ufecf" }, // 24 U+063A
			{}, // 25 U+063B
			{}, // 26 U+063C
			{}, // 27 U+063D
			{}, // 28 U+063E
			{}, // 29 U+063F
			{}, // 30 U+0640
			{ "\ufed1", "\ufed2", "\ufed4", "\ufed3" }, // 31 U+0641
			{ "\ufed5", "\ufed6", "\ufed8", "\ufed7" }, // 32 U+0642
			{ "\ufed9", "\ufeda", "\ufedc", "\ufedb" }, // 33 U+0643
			{ "\ufedd", "\ufede", "\ufee0", "\ufedf" }, // 34 U+0644
			{ "\ufee1", "\ufee2", "\ufee4", "\ufee3" }, // 35 U+0645
			{ "\ufee5", "\ufee6", "\ufee8", "\ufee7" }, // 36 U+0646
			{ "\ufee9", "\ufeea", "\ufeec", "\ufeeb" }, // 37 U+0647
			{ "\ufeed", "\ufeee" }, // 38 U+0648
			{ "\ufeef", "\ufef0" }, // 39 U+0649
			{ "\ufef1", "\ufef2", "\ufef4", "\ufef3" } }; // 40 U+064A

	/**
	 * Handset types accepted by fixSentence and fix.
	 */
	public static final int FIX_SONY_ERICSSON = 0;
	public static final int FIX_NOKIA = 1;

	/**
	 * Each part between "[NL]" markers is fixed on its own and rejoined with "[NL]" in the
	 * original order. Input and result are echoed to standard output.
	 */
	public static String fixSentence(String input, int fixType) {
		System.out.println("\n\n");
		StringBuffer result = new StringBuffer();
		StringBuffer resultReversed = new StringBuffer();
		String[] splited = split(input, "[NL]");
		Vector resultAsList = new Vector();

		int i;
		for (i = 0; i < splited.length; i++) {
			String fixedString = fix(splited[i], fixType);
			result.append(fixedString);
			resultAsList.addElement(fixedString);
			if (i != splited.length - 1) {
				result.append("[NL]");
			}
		}

		resultAsList = reverseVector(resultAsList);
		for (i = 0; i < resultAsList.size(); i++) {
			resultReversed.append(resultAsList.elementAt(i));
			if (i != resultAsList.size() - 1) {
				resultReversed.append("[NL]");
			}
		}

		String finalResult;
		finalResult = result.toString();

		System.out.println("input: " + Native2Ascii.native2ascii(input));
		System.out.println(">>>>>>>>>>>>");
		System.out.println("result: " + Native2Ascii.native2ascii(finalResult.toString()));
		return finalResult.toString();
	}

	/**
	 * Splits input into runs of one script, then emits them according to fixType. Any other
	 * fixType, or empty input, returns "".
	 */
	public static String fix(String input, int fixType) {
		StringBuffer result = new StringBuffer();
		Vector sentences = new Vector();

		StringBuffer buffer = new StringBuffer();
		int type = ARABIC;

		if (input.length() > 0) {
			if (isArabicChar(input.charAt(0))) {
				type = ARABIC;
			} else {
				type = NON_ARABIC;
			}
			buffer.append(input.charAt(0));
		}

		/** divide entire input in separated sentences **/
		for (int i = 1; i < input.length(); i++) {
			char ch = input.charAt(i);
			// An Arabic run is extended by Arabic chars and ASCII punctuation, spaces included. A
			// space whose next char is not Arabic starts a non-Arabic run that begins with that
			// space.
			if ((isArabicChar(ch) || isInternationalChar(ch)) && type == ARABIC) {

				// check to recognize the end of the non-Arabic sentence ...
				if (type == NON_ARABIC && i < input.length() - 2) {
					if (detectArabicSentenceEnd(ch, input.charAt(i + 1),
							input.charAt(i + 2))) {
						sentences.addElement(buffer);
						type = ARABIC;
						buffer = new StringBuffer();
						buffer.append(ch);
					} else {
						buffer.append(ch);
					}
				} else if (type == ARABIC && i < input.length() - 1) {
					// a space followed by a non-Arabic char ends the Arabic sentence
					char ch1 = input.charAt(i + 1);
					if (ch == ' ') {
						if (!isArabicChar(ch1)) {
							sentences.addElement(buffer);
							type = NON_ARABIC;
							buffer = new StringBuffer();
							buffer.append(ch);
						} else {
							buffer.append(ch);
						}
					} else {
						buffer.append(ch);
					}
				} else {
					buffer.append(ch);
				}

			} else if ((!isArabicChar(ch) || isInternationalChar(ch))
					&& type == NON_ARABIC) {
				if (type == NON_ARABIC && i < input.length() - 2) {
					if (detectArabicSentenceEnd(ch, input.charAt(i + 1),
							input.charAt(i + 2))) {
						sentences.addElement(buffer);
						type = ARABIC;
						buffer = new StringBuffer();
						buffer.append(ch);
					} else {
						buffer.append(ch);
					}
				} else if (type == ARABIC && i < input.length() - 1) {
					// a space followed by a non-Arabic char ends the Arabic sentence
					char ch1 = input.charAt(i + 1);
					if (ch == ' ') {
						if (!isArabicChar(ch1)) {
							sentences.addElement(buffer);
							type = NON_ARABIC;
							buffer = new StringBuffer();
							buffer.append(ch);
						} else {
							buffer.append(ch);
						}
					} else {
						buffer.append(ch);
					}
				} else {
					buffer.append(ch);
				}
			} else {
				// A letter or digit of the other script opens a new run holding that char.
				if (!isArabicChar(ch) && type == ARABIC) {
					sentences.addElement(buffer);
					type = NON_ARABIC;
					buffer = new StringBuffer();
					buffer.append(ch);
				} else if (isArabicChar(ch) && type == NON_ARABIC) {
					sentences.addElement(buffer);
					type = ARABIC;
					buffer = new StringBuffer();
					buffer.append(ch);
				}
			}
		}
		// Flushes the last run; it is empty only for empty input.
		sentences.addElement(buffer);

		int i;
		for (i = 0; i < sentences.size(); i++) {
		}

		/** arrange each sentence according to its type **/
		if (fixType == FIX_SONY_ERICSSON) {
			// Runs are emitted last to first. Only runs with Arabic chars are reversed, so Latin
			// words keep their spelling, e.g. [A, " xyz"] gives " xyz" + reverse(A).
			for (i = sentences.size() - 1; i >= 0; i--) {
				String words = sentences.elementAt(i).toString();

				if (words.length() > 0 && containsArabicChar(words)) {
					words = reverse(words);
					StringBuffer sb = new StringBuffer(words);

					// the text is reversed, so the first char of a word is its logical end
					for (int j = 0; j < sb.length(); j++) {
						char ch = sb.charAt(j);
						if (ch != ' ') {
							int charType = -1;
							// The form depends only on neighbouring spaces. Because the text is
							// reversed, prev is the logically following char.
							if (j > 0 && j < sb.length() - 1) {
								char prev = sb.charAt(j - 1);
								char next = sb.charAt(j + 1);
								if (prev == ' ' && next == ' ') {
									charType = ISOLATED_FORM;
								} else if (prev == ' ' && next != ' ') {
									charType = END_FORM;
								} else if (prev != ' ' && next == ' ') {
									charType = BEGINNING_FORM;
								} else if (prev != ' ' && next != ' ') {
									charType = MIDDLE_FORM;
								}
							} else if (j == 0) {
								if (j + 1 >= sb.length() || sb.charAt(j + 1) == ' ') {
									charType = ISOLATED_FORM;
								} else {
									charType = END_FORM;
								}
							} else if (j == sb.length() - 1) {
								if (sb.charAt(j - 1) == ' ') {
									charType = ISOLATED_FORM;
								} else {
									charType = BEGINNING_FORM;
								}
							}

							// A letter standing alone keeps its base char, not the table's
							// isolated form.
							if (charType != -1 && charType != ISOLATED_FORM) {
								sb.setCharAt(j, getProperRepresentationChar(ch,
										charType));
							}
						}
					}

					words = sb.toString();
				}
				result.append(words);
			}
		} else if (fixType == FIX_NOKIA) {
			// Keeps run order and reverses only runs without Arabic chars.
			for (i = 0; i < sentences.size(); i++) {
				String words = sentences.elementAt(i).toString();

				if (words.length() > 0 && !containsArabicChar(words)) {
					words = reverse(words);
				}
				
				result.append(words);
			}
		}

		// Newlines inside a part become spaces; parts stay separated only by "[NL]".
		for (i = result.length() - 1; i >= 0; i--) {
			if (result.charAt(i) == '\n') {
				result.setCharAt(i, ' ');
			}
		}
		
		return result.toString();
	}

	/**
	 * 
	 * @param character
	 *            char
	 * @param charType
	 *            presentation form index
	 * @return the proper representation of a character according to its
	 *         position.
	 */
	public static char getProperRepresentationChar(char character, int charType) {
		// Indexed from MIN_CHAR, e.g. U+0628 gives row 6 and END_FORM column 1. Chars outside the
		// table, and forms missing from a short or empty row, come back unchanged.
		int index = (character - MIN_CHAR);
		if (index >= 0 && index < arabicCharPresentation.length
				&& charType < arabicCharPresentation[index].length) {
			return arabicCharPresentation[index][charType].charAt(0);
		} else {
			return character;
		}
	}

	/**
	 * 
	 * @param ch
	 * @return boolean True if the value of ch is between 0x60c and 0x6fe; false
	 *         otherwise.
	 */
	public static boolean isArabicChar(char ch) {
		if (ch >= MIN && ch <= MAX) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean containsArabicChar(String input) {
		for (int i = 0; i < input.length(); i++) {
			char ch = input.charAt(i);
			if (ch >= MIN && ch <= MAX) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @return boolean True if ch1 is '.', '!' or '?' followed by an Arabic
	 *         char, directly or after a space; false otherwise.
	 */
	public static boolean detectArabicSentenceEnd(char ch1, char ch2, char ch3) {
		// E.g. ('.', ' ', Arabic) and ('!', Arabic, any) are true; ('.', ' ', ' ') is false.
		if ((ch1 == '.' || ch1 == '!' || ch1 == '?')
				&& ((ch2 == ' ' && isArabicChar(ch3)) || isArabicChar(ch2))) {
			return true;
		} else {
			return false;
		}
	}

	public static String reverse(String source) {
		int len = source.length();
		StringBuffer dest = new StringBuffer(len);
		for (int i = (len - 1); i >= 0; i--) {
			dest.append(source.charAt(i));
		}
		return dest.toString();
	}

	/**
	 * Returns a new Vector; source is not modified.
	 */
	public static Vector reverseVector(Vector source) {
		int len = source.size();
		Vector dest = new Vector(len);
		for (int i = (len - 1); i >= 0; i--) {
			dest.addElement(source.elementAt(i));
		}
		return dest;
	}

	/**
	 * ASCII space, punctuation and symbols, excluding '[' and ']'. Letters and digits fall outside
	 * these ranges and so end an Arabic run.
	 */
	public static boolean isInternationalChar(char ch) {
		String exclude = "[]";
		return (
				exclude.indexOf(ch) == -1 &&
				((ch >= 0x20 && ch <= 0x2F) || (ch >= 0x3A && ch <= 0x40) || (ch >= 0x5B && ch <= 0x60) || (ch >= 0x7B && ch <= 0x7E)));
	}

	/**
	 * The separator is matched literally, not as a regex. At least one element is always returned:
	 * "" gives {""}, and adjacent or trailing separators give empty strings.
	 */
	public static String[] split(String original, String separator) {
		Vector nodes = new Vector();

		int index = original.indexOf(separator);
		while (index >= 0) {
			nodes.addElement(original.substring(0, index));
			original = original.substring(index + separator.length());
			index = original.indexOf(separator);
		}
		nodes.addElement(original);

		String[] result = new String[nodes.size()];
		if (nodes.size() > 0) {
			for (int loop = 0; loop < nodes.size(); loop++) {
				result[loop] = (String) nodes.elementAt(loop);
			}
		}

		return result;
	}

}
