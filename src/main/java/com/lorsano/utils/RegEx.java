package com.lorsano.utils;

import com.lorsano.baseobjects.CONSTANTS;

import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Builds the Patterns of a search from its terms.
 */
public class RegEx {

	/**
	 * The term each built pattern came from, keyed by the pattern's text
	 */
	@SuppressWarnings("unchecked")
	public static Map patternToString = new Hashtable();

	/**
	 * @param terms the search terms
	 * @param caseSensitive match case exactly
	 * @param wholeWord match whole words only
	 * @param isRegex the terms are regular expressions, else literal text
	 */
	@SuppressWarnings("unchecked")
	public static Pattern[] compile(String[] terms, boolean caseSensitive, boolean wholeWord, boolean isRegex) {
		Pattern[] patterns = new Pattern[terms.length];
		for (int i = 0; i < terms.length; i++) {
			String expression = isRegex ? terms[i] : Pattern.quote(terms[i]);
			if (wholeWord)
				expression = "\\b" + expression + "\\b";
			patterns[i] = Pattern.compile(expression, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
			patternToString.put(patterns[i].toString(), terms[i]);
		}
		return patterns;
	}

	/**
	 * @return CONSTANTS.REGEX_OK if the expression is valid, else why not
	 */
	public static String checkPattern(String expression) {
		try {
			Pattern.compile(expression);
			return CONSTANTS.REGEX_OK;
		} catch (PatternSyntaxException e) {
			return e.getMessage();
		}
	}
}
