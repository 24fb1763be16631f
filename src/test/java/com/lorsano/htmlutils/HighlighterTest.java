/*
 * An empty word list makes buildHighlightedText return the empty string.
 */
package com.lorsano.htmlutils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class HighlighterTest {

	@Test
	public void noWordsGiveAnEmptyText() {
		assertEquals("", Highlighter.buildHighlightedText(new ArrayList()));
	}
}
