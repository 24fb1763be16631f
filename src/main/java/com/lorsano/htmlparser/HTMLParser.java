package com.lorsano.htmlparser;

import au.id.jericho.lib.html.Source;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an HTML page and gives its text without the markup.
 */
public class HTMLParser {
	private Source source;

	public HTMLParser(InputStream page) throws IOException {
		source = new Source(page);
	}

	/**
	 * @return the page's text, in the platform's default charset
	 */
	public InputStream getTextStream() {
		return new ByteArrayInputStream(source.getTextExtractor().toString().getBytes());
	}
}
