/*
 * Compiles search terms with RegEx.compile under its three flags and matches each pattern against
 * one fixed sentence with find.
 */
package com.lorsano.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

/** The patterns of a search, matched against an article's text as the search threads match them */
public class RegExTest {

	/**
	 * The sentence holds 'C++', 'compilers' and 'Java', so case, special characters and word
	 * boundaries can each be checked.
	 */
	private static final String ARTICLE = "Release notes: C++ compilers and the Java platform";

	private static boolean finds(Pattern pattern) {
		return pattern.matcher(ARTICLE).find();
	}

	@Test
	public void plainTermsMatchLiterallyIgnoringCaseUnlessAsked() {
		Pattern[] patterns = RegEx.compile(new String[] { "c++", "JAVA" }, false, false, false);
		assertTrue(finds(patterns[0]));
		assertTrue(finds(patterns[1]));
		// patternToString maps a compiled pattern's text back to the term as it was typed.
		assertEquals("JAVA", RegEx.patternToString.get(patterns[1].toString()));
		assertFalse(finds(RegEx.compile(new String[] { "JAVA" }, true, false, false)[0]));
	}

	@Test
	public void wholeWordAndRegularExpressionChoices() {
		assertTrue(finds(RegEx.compile(new String[] { "compil" }, false, false, false)[0]));
		// With the whole-word choice on, 'compil' no longer matches inside 'compilers'.
		assertFalse(finds(RegEx.compile(new String[] { "compil" }, false, true, false)[0]));
		assertTrue(finds(RegEx.compile(new String[] { "compil\\w+" }, false, true, true)[0]));
		// Without the regular-expression choice, the backslash and 'w+' are taken literally, and
		// the sentence has no such text.
		assertFalse(finds(RegEx.compile(new String[] { "compil\\w+" }, false, false, false)[0]));
	}
}
