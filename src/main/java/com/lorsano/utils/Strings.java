/*
 * Static text helpers: token wrapping and stripping, word-boundary and hard truncation, blank
 * tests, literal multi-replacement and escaping of characters outside printable ASCII. Each method
 * reads its markers and suffixes from the shared strings table by fixed index, so editing one
 * entry changes every method that reads that index.
 */
package com.lorsano.utils;

import java.util.Locale;
import java.util.Vector;

public class Strings {
	public static final String AUTH_TOKENIZER = "".intern();
	public static final String CAT_TOKENIZER = "".intern();
	/**
	 * All ten positions are read by index in the methods below, so keep them stable.
	 */
	private static String[] strings = new String[] { "".intern(),
			"".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern() };
		public static String wrapInTag(String inValue) {
		StringBuffer tOut = new StringBuffer();
		tOut.append(strings[9]);
		tOut.append(inValue);
		tOut.append(strings[8]);
		tOut.append(inValue);
		tOut.append(strings[7]);
		return tOut.toString();
	}

	public static String stripSpecialTokens(String inValue) {
		// replaceAll treats strings[0] and strings[1] as regular expressions, not as literal text.
		String tValue = inValue.replaceAll(strings[0],"");
		tValue = tValue.replaceAll(strings[1],"");
		tValue = tValue.replaceAll(" ", "");
		return tValue;
	}

	public static String truncateWithEllipsis(String inText, int inMax) {
		String tOut = inText;
		// Text without any space is returned whole, even when it is longer than inMax.
		if(inText.indexOf(" ") == -1)
			return tOut;
		if(inText.length() >= inMax) {
			tOut = inText.substring(0,inMax);
			int tCursor = inMax-1;

			// cut back to the last space within the limit
			while (tCursor >= 0) {
				if(tOut.charAt(tCursor) == ' ') {
					tOut = tOut.substring(0,tCursor);
					tOut = tOut+strings[5];
					break;
				}
				tCursor--;
			}
		}
		return tOut;
	}

	public static boolean isNotEmpty(String inValue) {
		boolean tOut = false;
		if(inValue == null)
			return tOut;
		tOut = !inValue.equals("");
		return tOut;
	}

	public static boolean isBlank(String inValue) {
		boolean tOut = false;
		// Each test is an exact equals, so a string of two spaces is not blank.
		if(inValue == null) {
			tOut = true;
		} else if (inValue.equals(" ")) {
			tOut = true;
		} else if (inValue.equals("\n")) {
			tOut = true;
		} else if (inValue.equals(System.getProperty(strings[4]))) {
			tOut = true;
		} else if (inValue.equals("\t")) {
			tOut = true;
		} else if (inValue.equals("")) {
			tOut = true;
		} else if (inValue.equals("")) {
			tOut = true;
		}

		return tOut;
	}

	// cuts text to the provided length and appends an ellipsis when the text
	// reaches that length
	public static String shortenText(String inText, int inMax, boolean spliceHTML) {
		String tOut = inText;

		if(spliceHTML) {
			tOut = replaceLiteral(tOut, "", strings[6]);
		}
		int tLength = tOut.length();
		// Equal length also gets the suffix: a ten-character text with inMax 10 returns all ten
		// characters plus strings[5].
		if(tLength >= inMax) {
			tOut = tOut.substring(0,inMax)+strings[5];
		}

		return tOut;
	}

	public static String replaceEach(String inText, String[] toReplace, String [] toWith ) {
		String tOut = inText;
		int i =0;
		// Passes run in order on the running result, so "a" to "b" followed by "b" to "c" turns
		// "a" into "c"; toWith needs at least toReplace.length entries.
		while(i < toReplace.length) {
			tOut = replaceLiteral(tOut,toReplace[i],toWith[i]);
			i++;
		}

		return tOut;
	}

	public static String replaceLiteral(String inText, String toReplace, String toWith) {
		int rLen = toReplace.length();
		int start = 0;
		int index;
		StringBuffer newString = new StringBuffer(inText.length());

		// Matching is literal, not regex, and non-overlapping because start skips past each match:
		// "aaa" with "aa" replaced by "x" gives "xa".
		while( (index = inText.indexOf(toReplace, start) ) >= 0 ){
			newString.append(inText.substring(start, index ));
			newString.append(toWith);
			start = index + rLen;
		}
		newString.append(inText.substring(start));
		return newString.toString(); //result of the replaces.
	}

	public static Vector toVector(String[] inArray) {
		Vector tOut = new Vector();
		int i = 0;
		while(i < inArray.length) {
			tOut.add(inArray[i]);
			i++;
		}
		return tOut;
	}

	/**
	 * Escapes characters outside the printable ASCII range.
	 * <p>
	 * Whitespace characters are kept as-is; any other character outside
	 * the printable range is replaced with an upper-case hexadecimal code.
	 * All other characters are left unchanged.
	 *  
	 * @param inputString The string to have control characters escaped
	 * @return the escaped string
	 */
	public static String escapeNonPrintable(String inputString) {
		StringBuffer buff = new StringBuffer();
		for (int x = 0; x < inputString.length(); x++) {
			char ch = inputString.charAt(x);
			if( (ch < 0x20) || (ch > 0x7e) )
			{
				if(Character.isWhitespace(ch)) {
					buff.append(ch);
				} else {
					buff.append(strings[2]);
					
					// strings[3] is prefixed only when the hex form has exactly two digits: 0x7f
					// gets it before "7F", while 0x1 gives "1" and 0x100 gives "100" without it.
					int ich = inputString.charAt(x);
					String tCode = Integer.toHexString(ich);
					if(tCode.length() == 2) {
						buff.append(strings[3]);
					}
					tCode = tCode + "";
					tCode = tCode.toUpperCase(Locale.ENGLISH);
					buff.append(tCode);
					
					buff.append("");
				}
			}
			else {
				buff.append(ch);
			}
		}
		return new String(buff);

		
	}
}
