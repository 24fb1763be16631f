/*
 * Checks that the HTML query URL is the HTML start URL followed by the form URL. The feed start
 * URL plays no part, and with no parameters nothing is appended after "search".
 */
package com.lorsano.baseobjects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SearchHolderTest {

	@Test
	public void theHtmlQueryIsBuiltOnTheHtmlStartUrl() {
		SearchHolder holder = new SearchHolder();
		holder.setStartURL("http://feeds.example/");
		holder.setHtmlStartURL("http://www.example/");
		holder.setHtmlFormURL("search");
		holder.setHtmlParamNames(new String[0]);
		holder.setHtmlParamValues(new String[0]);
		assertEquals("http://www.example/search", holder.buildHtmlUrl("rain"));
	}
}
