/*
 * Fetches a feed over HTTP with Commons HttpClient, parses it with ROME and turns it into
 * `FeedData`. The constructor checks the URL and prepares one GET method; `fetchFeed` executes it,
 * parses the body, builds the data and releases the connection. `finalize` releases the connection
 * again, and `main` runs the same fetch inline against the class's own `feedUrl`.
 */
package com.lorsano.serverside;

import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;

public class FeedXmlAnalyzer {
	private final HttpClient httpClient;
	private final HttpMethod clientMethod;

	private static String feedUrl = decode("");

	// XOR-decodes an obfuscated constant
	private static String decode(final String encoded) {
		// Each character is XORed with the key for its index mod 5 (116, 76, 42, 116, 72), and the
		// result is interned.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 42;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public FeedXmlAnalyzer(final String url) throws MalformedURLException {
		// The `URL` is built only to throw `MalformedURLException` for a bad string; the object
		// itself is dropped.
		new URL(url);
		this.httpClient = new HttpClient();
		// One `GetMethod` per instance is reused by every `fetchFeed` call.
		this.clientMethod = new GetMethod(url);
	}

	public FeedData fetchFeed() throws java.io.IOException,
			com.sun.syndication.io.FeedException, IllegalArgumentException {
		this.httpClient.executeMethod(this.clientMethod);
		final InputStream inputStream = this.clientMethod
				.getResponseBodyAsStream();
		// ROME's `XmlReader` works out the character encoding from the stream and the XML prolog.
		final XmlReader reader = new XmlReader(inputStream);
		final SyndFeedInput feedInput = new SyndFeedInput();
		final SyndFeed feed = feedInput.build(reader);
		// The whole feed is copied into `FeedData` before the reader closes.
		final FeedData data = new FeedData(feed);
		// If parsing throws, these two cleanup lines are skipped; the connection is then released
		// only by `finalize`.
		reader.close();
		this.clientMethod.releaseConnection();

		return data;
	}

	/**
	 * Runs when the object is garbage-collected, releasing the connection even when `fetchFeed`
	 * failed partway.
	 */
	@Override
	public void finalize() throws Throwable {
		this.clientMethod.releaseConnection();
		super.finalize();
	}

	@SuppressWarnings("unchecked")
	public static void main(final String[] args) throws FileNotFoundException,
			IllegalArgumentException, IOException, FeedException {
		final HttpClient mainCaller = new HttpClient();
		final HttpMethod method = new GetMethod(FeedXmlAnalyzer.feedUrl);
		mainCaller.executeMethod(method);
		// The stream is closed explicitly here before the connection is released.
		final InputStream stream = method.getResponseBodyAsStream();
		final SyndFeedInput feedInput = new SyndFeedInput();
		final SyndFeed feed = feedInput.build(new XmlReader(stream));
		stream.close();
		method.releaseConnection();
		final List<SyndEntry> entries = feed.getEntries();
		feed.getUri();
		feed.getLink();
		// Walks every entry, reading each URI in turn.
		for (final Iterator iter = entries.iterator(); iter.hasNext();) {
			final SyndEntry entry = (SyndEntry) iter.next();
			entry.getUri();

		}
	}
}
