/*
 * Feeds a small page through HTMLParser and reads its text stream. The script's content and all
 * tags are dropped, and the text of separate elements comes out joined by single spaces.
 */
package com.lorsano.htmlparser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class HTMLParserTest {

	/** as RomeFeedMMThread reads a page before matching its text */
	@Test
	public void givesThePageTextWithoutMarkup() throws Exception {
		String page = "<html><head><script>var x = 1;</script></head>"
				+ "<body><h1>Rain</h1><p>Floods in <b>the</b> north</p></body></html>";
		byte[] text = IOUtils.toByteArray(new HTMLParser(new ByteArrayInputStream(page.getBytes())).getTextStream());
		assertEquals("Rain Floods in the north", new String(text));
	}
}
