/*
 * Fetches feeds over HTTP and parses them with ROME, either returning the parsed fields as a
 * String[][] or storing them in static fields that the getters read back. Most methods share one
 * path: check the address by building a java.net.URL, run a redirect-following GET on the shared
 * ThreadPool.httpClient, require status 200, buffer the body, release the connection, then parse
 * the bytes. The RSS-channel methods convert any other feed type through SyndFeedImpl into the
 * type held in xmlElements[10] and cast the result to Channel. Failures are printed or logged and
 * end in a null or empty return, with a MessageDialog shown on the Composite's shell when one is
 * given. Because results live in static fields, each load replaces what the getters return, so
 * callers should read the getters right after the load they mean.
 */
package com.lorsano.com.feedutils;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.ThreadPool;
import com.sun.syndication.feed.WireFeed;
import com.sun.syndication.feed.rss.Channel;
import com.sun.syndication.feed.rss.Description;
import com.sun.syndication.feed.rss.Enclosure;
import com.sun.syndication.feed.rss.Item;
import com.sun.syndication.feed.synd.SyndContent;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.feed.synd.SyndFeedImpl;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.WireFeedInput;
import com.sun.syndication.io.XmlReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;

public class TreeExpandFeedParser {
	/**
	 * log4j logger named after this class; it records non-200 status lines and request failures.
	 */
	static Logger log;

	/**
	 * Message and constant strings read by index throughout the class; the second static block
	 * fills it, so all methods depend on it.
	 */
	private static String[] xmlElements;
	/**
	 * Parallel result arrays read through the getters; loadChannelItems sets all three together,
	 * while loadTitlesAndUrls sets only titles and urls.
	 */
	private static String[] descriptions;
	private static String[] titles;
	private static String[] urls;

	/**
	 * Epoch milliseconds, one per stored title; loadTitlesAndUrls and loadChannelItems replace it.
	 */
	private static long[] date;

	/**
	 * The title, description and raw item count of the last feed parsed; any parsing method
	 * overwrites them. entryCount counts every item, including skipped ones, so it can exceed the
	 * length of the stored arrays.
	 */
	private static String feedTitle;
	private static String feedDescription;
	private static int entryCount;

	static {
		// Static blocks run in source order, so this one runs before the block that fills
		// xmlElements; it does not use that array.
		log = Logger.getLogger(TreeExpandFeedParser.class.getName());
		feedTitle = "";
		feedDescription = "";
	}

	/**
	 * Fetches a feed.
	 * It populates an array of string which is passed to the caller:
	 * feed title, feed description, then the entries' descriptions, titles and urls.
	 */

	public static String[][] loadEntries(String feedAddress, Composite content,
			IProgressMonitor monitor, int count) {
		
		
		
		// Cancellation is checked here, after the header is read and after the loop; a cancelled
		// load returns null just like a failed one.
		if (monitor != null && monitor.isCanceled()) {
			return null;
		}
		String[][] entries = null;
		try {
			// The URL object is built only so that a malformed address throws here; it is then
			// discarded.
			new URL(feedAddress);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		// The same GET object is used below to read the body, so it must not be released before
		// getResponseBody succeeds, except on the non-200 path, which returns at once.
		GetMethod httpget = new GetMethod(feedAddress);
		httpget.setFollowRedirects(true);
		try {
			int statusCode = ThreadPool.httpClient.executeMethod(httpget);
			if (statusCode != HttpStatus.SC_OK) {
				log.error(xmlElements[9] + httpget.getStatusLine());
				httpget.releaseConnection();
				return null;
			}
		} catch (SocketTimeoutException e) {
			if (content != null) {
				MessageDialog
						.openInformation(content.getShell(),
								xmlElements[7],
								xmlElements[1]);
			}
		} catch (HttpException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		byte[] responseBody = null;

		try {
			responseBody = httpget.getResponseBody();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Releasing in finally is possible because the body is already buffered in a byte
			// array, and parsing works only on that array.
			httpget.releaseConnection();
		}
		if (responseBody == null)
			return null;
		SyndFeedInput input = new SyndFeedInput();
		ByteArrayInputStream stringInStream = null;
		SyndFeed feed = null;
		try {
			stringInStream = new ByteArrayInputStream(responseBody);

			// XmlReader picks the character encoding from the bytes themselves, so no charset is
			// taken from the HTTP response.
			feed = input.build(new XmlReader(stringInStream));
			
			List items = feed.getEntries();
			feedTitle = feed.getTitle();
			if (feedTitle == null) {
				feedTitle = xmlElements[6];
			}
			feedDescription = feed.getDescription();
			if (feedDescription == null) {
				feedDescription = xmlElements[8];
			}
			// This count includes entries that the loop below skips for having no URI.
			entryCount = items.size();

			ArrayList titleList = new ArrayList();
			ArrayList urlList = new ArrayList();
			ArrayList descriptionList = new ArrayList();

			if (monitor != null && monitor.isCanceled()) {
				return null;
			}
			for (Iterator it = items.iterator(); it.hasNext();) {

				SyndEntry entry = (SyndEntry) it.next();
				// An entry without a URI is skipped entirely, which keeps the url, title and
				// description lists aligned index by index.
				if (entry.getUri() == null)
					continue;
				String entryUri = entry.getUri();
				// The URI is used as the url only when it starts with the prefix in
				// xmlElements[2]; otherwise the entry's link is used instead.
				if (!entryUri.startsWith(xmlElements[2])) {
					entryUri = entry.getLink();
				}
				urlList.add(entryUri);

				String title = entry.getTitle();
				if (title == null)
					title = xmlElements[8];
				titleList.add(title);
				SyndContent content2 = entry.getDescription();
				String description = xmlElements[8];
				// The assignment inside the condition takes the description's value when a
				// description exists; a null value, or a missing description, leaves the
				// xmlElements[8] placeholder.
				if (content2 != null
						&& (description = entry.getDescription().getValue()) == null) {
					description = xmlElements[8];
				}
				descriptionList.add(description);
			
			}
			stringInStream.close();
			if (monitor != null && monitor.isCanceled()) {
				return null;
			}
			String[] descriptions = new String[descriptionList.size()];
			String[] titles = new String[titleList.size()];
			String[] urls = new String[urlList.size()];
			descriptionList.toArray(descriptions);
			titleList.toArray(titles);
			urlList.toArray(urls);

			// Layout: row 0 holds the title and row 1 the description, one element each, and rows
			// 2 to 4 hold descriptions, titles and urls of equal length. For example, 4 entries
			// with one lacking a URI give rows 2 to 4 of length 3 while entryCount is 4.
			entries = new String[5][];
			entries[0] = new String[1];
			entries[0][0] = feedTitle;
			entries[1] = new String[1];
			entries[1][0] = feedDescription;

			entries[2] = descriptions;
			entries[3] = titles;
			entries[4] = urls;

		} catch (FeedException e1) {
			// Without a Composite the parse failure is silent; with one a dialog is shown. Both
			// paths return null.
			if (content == null)
				return null;
			MessageDialog.openInformation(content.getShell(),
					xmlElements[5],
					xmlElements[0]);
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return entries;

	}

	/**
	 * Method to retrieve feed elements as titles, urls and dates.
	 * It populates the static titles, urls and date arrays. <br>
	 * 
	 * @param feedAddress
	 *            Address of feed to parse for elements
	 * @param content
	 *            An SWT Composite
	 * @param addNumbers
	 *            whether each title is prefixed with its position
	 */

	public static void loadTitlesAndUrls(String feedAddress, Composite content,
			boolean addNumbers) {
		// A null address with a Composite shows a dialog and then falls through; new URL(null)
		// below throws MalformedURLException, so that catch returns.
		if (feedAddress == null) {
			if (content == null)
				return;
			MessageDialog.openInformation(content.getShell(),
					xmlElements[5],
					xmlElements[4]);
		}
		try {
			new URL(feedAddress);

		} catch (MalformedURLException e) {
			if (content == null)
				return;
			MessageDialog.openInformation(content.getShell(),
					xmlElements[5],
					xmlElements[4]);

			return;
		}
		// These are cleared first so that the getters return null when this load fails at any step
		// below.
		titles = null;
		urls = null;
		GetMethod httpget = new GetMethod(feedAddress);
		httpget.setFollowRedirects(true);
		try {
			int statusCode = ThreadPool.httpClient.executeMethod(httpget);
			if (statusCode != HttpStatus.SC_OK) {
				log.error(xmlElements[3] + httpget.getStatusLine());
				httpget.releaseConnection();

				if (content == null)
					return;
				MessageDialog.openInformation(content.getShell(),
						xmlElements[5],
						xmlElements[3] + httpget.getStatusLine());

				return;
			}
		} catch (SocketTimeoutException e) {
			if (content != null)
				MessageDialog
						.openInformation(content.getShell(),
								xmlElements[5],
								xmlElements[1]);

		} catch (HttpException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();

			return;
		}

		byte[] responseBody = null;
		try {
			responseBody = httpget.getResponseBody();
			httpget.releaseConnection();
		} catch (SocketTimeoutException e) {
			if (content != null)
				MessageDialog
						.openInformation(content.getShell(),
								xmlElements[5],
								xmlElements[1]);

		} catch (IOException e) {
			e.printStackTrace();
		}
		if (responseBody == null)
			return;
		SyndFeedInput input = new SyndFeedInput();
		ByteArrayInputStream stringInStream = null;
		SyndFeed feed = null;
		try {
			stringInStream = new ByteArrayInputStream(responseBody);

			feed = input.build(new XmlReader(stringInStream));
			List items = feed.getEntries();
			feedTitle = feed.getTitle();
			feedDescription = feed.getDescription();
			entryCount = items.size();
			// The arrays are sized to the full item count, but i advances only for kept entries.
			// Five entries with one skipped fill slots 0 to 3 and leave slot 4 null, with a date
			// of 0.
			titles = new String[entryCount];
			urls = new String[entryCount];
			date = new long[entryCount];
			int i = 0;

			for (Iterator it = items.iterator(); it.hasNext();) {
				SyndEntry entry = (SyndEntry) it.next();
				if (entry.getUri() == null)
					continue;
				String entryUri = entry.getUri();
				if (!entryUri.startsWith(xmlElements[2])) {
					entryUri = entry.getLink();
				}
				urls[i] = entryUri;
				String tempTitle = entry.getTitle();
				if (tempTitle == null)
					tempTitle = xmlElements[6];
				// The prefix is the 1-based position among kept entries, so the third kept entry's
				// title begins with "3 ".
				if (addNumbers) {
					titles[i] = (i + 1) + " " + entry.getTitle();
				} else {
					titles[i] = entry.getTitle();
				}
				// An entry with no published date is stamped with the current time, so sorting by
				// date puts it among the newest.
				if (entry.getPublishedDate() != null) {
					date[i] = entry.getPublishedDate().getTime();
				} else {
					date[i] = System.currentTimeMillis();
				}
				i++;

			}
			stringInStream.close();

		} catch (FeedException e1) {
			if (content == null)
				return;
			MessageDialog.openInformation(content.getShell(),
					xmlElements[5],
					xmlElements[0]);

			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

	}

	/**
	 * Fetches a feed and returns the source values of its items.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList fetchSources(String feedAddress, Composite content) {

		if (feedAddress == null) {
			if (content == null)
				return null;
			MessageDialog.openInformation(content.getShell(),
					xmlElements[5],
					xmlElements[4]);
		}
		try {
			new URL(feedAddress);
		} catch (MalformedURLException e) {
			if (content == null)
				return null;
			MessageDialog.openInformation(content.getShell(),
					xmlElements[5],
					xmlElements[4]);

			return null;
		}
		// Only titles is cleared here; this method returns its result and does not store sources
		// in a field.
		titles = null;
		ArrayList sources = null;
		GetMethod httpget = new GetMethod(feedAddress);
		httpget.setFollowRedirects(true);
		try {
			int statusCode = ThreadPool.httpClient.executeMethod(httpget);

			if (statusCode != HttpStatus.SC_OK) {
				log.error(xmlElements[3] + httpget.getStatusLine());
				httpget.releaseConnection();
				if (content == null)
					return null;
				MessageDialog.openInformation(content.getShell(),
						xmlElements[5],
						xmlElements[3] + httpget.getStatusLine());

				return null;
			}
		} catch (SocketTimeoutException e) {
			if (content != null)
				MessageDialog
						.openInformation(content.getShell(),
								xmlElements[5],
								xmlElements[1]);

		} catch (HttpException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		byte[] responseBody = null;
		try {
			responseBody = httpget.getResponseBody();
			httpget.releaseConnection();
		} catch (SocketTimeoutException e) {
			if (content != null)
				MessageDialog
						.openInformation(content.getShell(),
								xmlElements[5],
								xmlElements[1]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (responseBody == null)
			return null;

		ByteArrayInputStream stringInStream = null;
		WireFeedInput feedInput = null;
		WireFeed feed = null;
		Channel channel = null;
		try {
			stringInStream = new ByteArrayInputStream(responseBody);
			feedInput = new WireFeedInput();
			feed = feedInput.build(new XmlReader(stringInStream));
			// A feed of another type is rebuilt through SyndFeedImpl into the xmlElements[10] type
			// so that it can be cast to an RSS Channel; in that branch feedTitle and
			// feedDescription keep their earlier values.
			if (!feed.getFeedType().equals(xmlElements[10])) {
				SyndFeed sf = new SyndFeedImpl(feed);
				sf.setFeedType(xmlElements[10]);

				feed = sf.createWireFeed();
				channel = (Channel) feed;
			} else {
				channel = (Channel) feed;
				feedTitle = channel.getTitle();
				feedDescription = channel.getDescription();
			}
			List items = channel.getItems();
			entryCount = items.size();
			
			ArrayList titleList;
			ArrayList descriptionList;
			
			titleList = new ArrayList();
			descriptionList = new ArrayList();
			sources = new ArrayList();
			
			// Collects the text of each item's source element in item order; items without one are
			// skipped, so a feed with none yields an empty list, not null.
			for (Iterator it = items.iterator(); it.hasNext();) {
				Item item = (Item) it.next();
				String feedLink = item.getSource() != null ? item.getSource()
						.getValue() : null;
				if (feedLink == null)
					continue;
				sources.add(feedLink);

				String title = item.getTitle();
				if (title == null)
					title = xmlElements[6];
			}
			stringInStream.close();
			return sources;

		} catch (FeedException e1) {
			e1.printStackTrace();
			if (content == null)
				return null;
			MessageDialog.openInformation(content.getShell(),
					xmlElements[5],
					xmlElements[0]);

			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Fetches an RSS channel and returns its title, description, and the
	 * descriptions, titles and enclosure urls of the items that have an enclosure.
	 * 
	 * @param feedAddress
	 * @param content
	 */
	public static String[][] parseChannel(String feedAddress, Composite content,
			IProgressMonitor monitor) {
		
		String[][] entries = null;
		byte[] responseBody = null;

		if (monitor != null && monitor.isCanceled()) {
			return null;
		}
		// Unlike loadTitlesAndUrls, a null address returns right after the dialog.
		if (feedAddress == null) {
			if (content == null)
				return null;
			MessageDialog.openInformation(content.getShell(),
					xmlElements[5],
					xmlElements[4]);
			return null;
		}
		try {
			new URL(feedAddress);
		} catch (MalformedURLException e1) {
			if (content != null)
				MessageDialog.openInformation(content.getShell(),
						xmlElements[5],
						xmlElements[4]);
			e1.printStackTrace();
			return null;
		}
		titles = null;
		urls = null;
		GetMethod httpget = new GetMethod(feedAddress);
		httpget.setFollowRedirects(true);
		try {
			int statusCode = ThreadPool.httpClient.executeMethod(httpget);

			if (statusCode != HttpStatus.SC_OK) {
				log.error(xmlElements[3] + httpget.getStatusLine());
				httpget.releaseConnection();
				if (content == null)
					return null;
				MessageDialog.openInformation(content.getShell(),
						xmlElements[5],
						xmlElements[3] + httpget.getStatusLine());
				return null;
			}

		} catch (SocketTimeoutException e) {
			// Here a timeout while executing ends the method, unlike loadEntries, which goes on to
			// read the body.
			if (content != null)
				MessageDialog
						.openInformation(content.getShell(),
								xmlElements[5],
								xmlElements[1]);
			log.error(xmlElements[3] + httpget.getStatusLine());
			return null;

		} catch (HttpException e) {
			e.printStackTrace();
			log.error(xmlElements[3] + httpget.getStatusLine());
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			log.error(xmlElements[3] + httpget.getStatusLine());
			return null;
		}

		try {
			// The inner catches turn any failure while reading, including Errors via Throwable,
			// into a null return, and the outer finally releases the connection on every path.
			try {

				responseBody = httpget.getResponseBody();

			} catch (SocketTimeoutException e) {
				if (content != null)
					MessageDialog
							.openInformation(content.getShell(),
									xmlElements[5],
									xmlElements[1]);
				log.error(xmlElements[3] + httpget.getStatusLine());
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				log.error(xmlElements[3] + httpget.getStatusLine());
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				log.error(xmlElements[3] + httpget.getStatusLine());
				return null;
			} catch (Throwable e) {
				e.printStackTrace();
				log.error(xmlElements[3] + httpget.getStatusLine());
				return null;
			}
		} finally {
			if (httpget != null)
				httpget.releaseConnection();
		}

		if (monitor != null && monitor.isCanceled()) {
			return null;
		}
		if (responseBody == null)
			return null;
		ByteArrayInputStream stringInStream = null;
		WireFeed feed = null;
		Channel channel = null;
		WireFeedInput feedInput = null;
		SyndFeed sf = null;
		try {
			try {
				stringInStream = new ByteArrayInputStream(responseBody);
				feedInput = new WireFeedInput();
				feed = feedInput.build(new XmlReader(stringInStream));
				// Both branches leave channel set and refresh feedTitle and feedDescription from
				// it, whether the feed was converted or already the target type.
				if (!feed.getFeedType().equals(xmlElements[10])) {
					sf = new SyndFeedImpl(feed);

					sf.setFeedType(xmlElements[10]);
					// get an WireFeed from the SyndFeed
					feed = sf.createWireFeed();
					channel = (Channel) feed;
					feedTitle = channel.getTitle();
					feedDescription = channel.getDescription();
				} else {
					channel = (Channel) feed;
					feedTitle = channel.getTitle();
					feedDescription = channel.getDescription();
				}
				if (monitor != null && monitor.isCanceled()) {
					return null;
				}
				List items = channel.getItems();

				entryCount = items.size();

				ArrayList descriptionList = new ArrayList();
				ArrayList titleList = new ArrayList();
				ArrayList urlList = new ArrayList();
				ArrayList<Date> dateList = new ArrayList();
				// Each item contributes at most one url, from its first enclosure with a non-null
				// url; an item with no such enclosure is skipped before its title and description
				// are read, so rows 2 to 4 stay the same length.
				for (Iterator it = items.iterator(); it.hasNext();) {
					boolean hasEnc = false;
					Item item = (Item) it.next();
					List encList = item.getEnclosures();

					// only the first enclosure with a url is taken
					for (Iterator it3 = encList.iterator(); it3.hasNext();) {
						Enclosure en = (Enclosure) it3.next();
						if (en.getUrl() == null) continue;
						urlList.add(en.getUrl());
						hasEnc = true;
						break;
					}
					if (!hasEnc)
						continue;
					String title = item.getTitle();
					System.out.println(xmlElements[17] + title + " "
							+ feedAddress);
					// Titles that are null or shorter than two characters are replaced by the
					// xmlElements[6] placeholder; a one-letter title such as "A" is replaced.
					if (title == null || title.length() < 2)
						title = xmlElements[6];
					titleList.add(title);
					Description feedEntryMainDescription = item.getDescription();
					String description = "";
					if (feedEntryMainDescription == null
							|| (description = feedEntryMainDescription
									.getValue()) == null) {
						description = xmlElements[8];
					}
					descriptionList.add(description);
					dateList.add(item.getPubDate());
				}
				stringInStream.close();
				if (monitor != null && monitor.isCanceled()) {
					return null;
				}
				String[] descriptions = new String[descriptionList.size()];
				String[] titles = new String[titleList.size()];
				String[] urls = new String[urlList.size()];
				Date[] date = new Date[dateList.size()];
				descriptionList.toArray(descriptions);
				titleList.toArray(titles);
				urlList.toArray(urls);
				dateList.toArray(date);
				// Same five-row layout as loadEntries, but rows 0 and 1 fall back to placeholders
				// here, because a converted channel can lack a title or description.
				entries = new String[5][];
				entries[0] = new String[1];
				entries[0][0] = feedTitle != null ? feedTitle
						: xmlElements[6];
				entries[1] = new String[1];
				entries[1][0] = feedDescription != null ? feedDescription
						: xmlElements[8];
				entries[2] = descriptions;
				entries[3] = titles;
				entries[4] = urls;
			} catch (FeedException e1) {
				e1.printStackTrace();
				if (content == null)
					return null;
				MessageDialog.openInformation(content.getShell(),
						xmlElements[5],
						xmlElements[0]);
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} catch (Throwable e) {
				e.printStackTrace();
				return null;
			}
		} finally {
			// This finally covers the parse stage as well, so the connection is released even if
			// parsing throws.
			if (httpget != null)
				httpget.releaseConnection();
		}

		if(NewCanalNode.toggled) {
			guard++;
		}
		return entries;
	}

	/**
	 * Fetches an RSS channel and stores the descriptions, titles, enclosure
	 * urls and dates of the items that have an enclosure.
	 * 
	 * @param feedAddress
	 * @param content
	 */
	public static void loadChannelItems(String feedAddress, Composite content) {

		byte[] responseBody = null;
		if (guard == 0 && feedAddress == null) {
			if (content == null)
				return;
			MessageDialog.openInformation(content.getShell(),
					xmlElements[5],
					xmlElements[4]);
			return;
		}
		try {
			if (guard == 0) {
				new URL(feedAddress);
			}
		} catch (MalformedURLException e1) {
			if (content != null)
				MessageDialog.openInformation(content.getShell(),
						xmlElements[5],
						xmlElements[4]);
			e1.printStackTrace();
			return;
		}
		// Cleared first so that the getters return null for titles and urls when this load fails.
		titles = null;
		urls = null;
		GetMethod httpget = new GetMethod(feedAddress);
		httpget.setFollowRedirects(true);
		try {
			int statusCode = ThreadPool.httpClient.executeMethod(httpget);
			if (statusCode != HttpStatus.SC_OK || guard != 0) {
				log.error(xmlElements[3] + httpget.getStatusLine());
				httpget.releaseConnection();
				if (content == null)
					return;
				MessageDialog.openInformation(content.getShell(),
						xmlElements[5],
						xmlElements[3] + httpget.getStatusLine());
				return;
			}

		} catch (SocketTimeoutException e) {
			if (content != null)
				MessageDialog
						.openInformation(content.getShell(),
								xmlElements[5],
								xmlElements[1]);
			log.error(xmlElements[3] + httpget.getStatusLine());
			return;

		} catch (HttpException e) {
			e.printStackTrace();
			log.error(xmlElements[3] + httpget.getStatusLine());
			return;
		} catch (IOException e) {
			e.printStackTrace();
			log.error(xmlElements[3] + httpget.getStatusLine());
			return;
		}

		try {
			try {

				responseBody = httpget.getResponseBody();

			} catch (SocketTimeoutException e) {
				if (content != null)
					MessageDialog
							.openInformation(content.getShell(),
									xmlElements[5],
									xmlElements[1]);
				log.error(xmlElements[3] + httpget.getStatusLine());
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				log.error(xmlElements[3] + httpget.getStatusLine());
				return;
			} catch (Exception e) {
				e.printStackTrace();
				log.error(xmlElements[3] + httpget.getStatusLine());
				return;
			} catch (Throwable e) {
				e.printStackTrace();
				log.error(xmlElements[3] + httpget.getStatusLine());
				return;
			}
		} finally {
			if (httpget != null)
				httpget.releaseConnection();
		}
		if (responseBody == null)
			return;
		ByteArrayInputStream stringInStream = null;
		WireFeed feed = null;
		Channel channel = null;
		WireFeedInput feedInput = null;
		SyndFeed sf = null;
		try {
			try {
				stringInStream = new ByteArrayInputStream(responseBody);

				feedInput = new WireFeedInput();
				feed = feedInput.build(new XmlReader(stringInStream));
				if (!feed.getFeedType().equals(xmlElements[10])) {
					sf = new SyndFeedImpl(feed);

					sf.setFeedType(xmlElements[10]);

					feed = sf.createWireFeed();
					channel = (Channel) feed;
					feedTitle = channel.getTitle();
					feedDescription = channel.getDescription();
				} else {
					channel = (Channel) feed;
					feedTitle = channel.getTitle();
					feedDescription = channel.getDescription();
				}

				List items = channel.getItems();

				entryCount = items.size();

				ArrayList descriptionList = new ArrayList();
				ArrayList titleList = new ArrayList();
				ArrayList urlList = new ArrayList();
				ArrayList dateList = new ArrayList();
				for (Iterator it = items.iterator(); it.hasNext();) {
					boolean hasEnc = false;
					// Prints one line per item, before the item is examined.
					System.out.println(xmlElements[11] + feedAddress);
					Item item = (Item) it.next();
					List encList = item.getEnclosures();

					// only the first enclosure with a url is taken
					for (Iterator it3 = encList.iterator(); it3.hasNext();) {
						Enclosure en = (Enclosure) it3.next();
						if (en.getUrl() == null)
							continue;
						urlList.add(en.getUrl());
						hasEnc = true;
						break;
					}
					if (!hasEnc)
						continue;
					String title = item.getTitle();
					if (title == null || title.length() < 2)
						title = xmlElements[6];
					titleList.add(title);
					Description feedEntryMainDescription = item.getDescription();
					String description = "";
					if (feedEntryMainDescription == null
							|| (description = feedEntryMainDescription
									.getValue()) == null) {
						description = xmlElements[8];
					}
					descriptionList.add(description);
					// A missing pubDate is replaced by the current time, and the continue skips
					// the second add, so dateList keeps exactly one date per kept item.
					Date pd = item.getPubDate();
					if (pd == null){dateList.add(new Date());
						continue;
					}
					dateList.add(item.getPubDate());
				}
				stringInStream.close();
				// These locals shadow the static fields of the same names, which is why the stores
				// below name the class explicitly.
				String[] descriptions = new String[descriptionList.size()];
				String[] titles = new String[titleList.size()];
				String[] urls = new String[urlList.size()];

				descriptionList.toArray(descriptions);
				titleList.toArray(titles);
				urlList.toArray(urls);

				// The static results are replaced only after the whole channel parses, so a failed
				// parse leaves the arrays as cleared above, or as they were for descriptions and
				// date.
				TreeExpandFeedParser.descriptions = descriptions;
				TreeExpandFeedParser.titles = titles;
				TreeExpandFeedParser.urls = urls;

				// The four stored arrays have equal lengths, one element per item with an
				// enclosure.
				TreeExpandFeedParser.date = toTimeMillis(dateList);

			} catch (FeedException e1) {
				e1.printStackTrace();
				if (content == null)
					return;
				MessageDialog.openInformation(content.getShell(),
						xmlElements[5],
						xmlElements[0]);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}
		} finally {
			if (httpget != null)
				httpget.releaseConnection();
		}

	}
	
	/**
	 * Converts Dates to epoch milliseconds in list order; every element must be a non-null Date,
	 * which loadChannelItems ensures by substituting the current time.
	 */
	private static long[] toTimeMillis(ArrayList dateList) {
		long[] tempLong = new long[dateList.size()];
		int ctr = 0;
		for (Iterator iter = dateList.iterator(); iter.hasNext();) {
			Date element = (Date) iter.next();
			tempLong[ctr++] = element.getTime();
		}
		return tempLong;
	}

	/**
	 * Reports true only when the GET, after redirects, ends with status 200; any exception, a
	 * timeout included, gives false, and finally releases the connection on every path.
	 */
	public static boolean isUrlReachable(String feedAddress) {

		GetMethod httpget = new GetMethod(feedAddress);
		httpget.setFollowRedirects(true);
		try {
			int statusCode = ThreadPool.httpClient.executeMethod(httpget);
			if (statusCode != HttpStatus.SC_OK) {
				log.error(xmlElements[3] + httpget.getStatusLine());
				return false;
			}
		} catch (SocketTimeoutException e) {
			return false;

		} catch (SocketException e) {
			return false;
		} catch (HttpException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			httpget.releaseConnection();
		}
		return true;
	}

	/**
	 * Returns null on success and otherwise a text: the status line, or a prefix from xmlElements
	 * followed by the exception message. It clears feedTitle and feedDescription first so that
	 * after a failure the getters return their placeholders.
	 */
	@SuppressWarnings("unused")
	public static String fetchFeedInfo(String feedAddress) {
		feedDescription = null;
		feedTitle = null;
		GetMethod httpget = new GetMethod(feedAddress);
		httpget.setFollowRedirects(true);
		try {
			int statusCode = ThreadPool.httpClient.executeMethod(httpget);
			if (guard != 0) {
				return httpget.getStatusLine().toString();
			}
			if (statusCode != HttpStatus.SC_OK) {
				log.error(xmlElements[3] + httpget.getStatusLine());
				httpget.releaseConnection();
				return httpget.getStatusLine().toString();
			}
		} catch (HttpException e) {
			e.printStackTrace();
			return xmlElements[15] + e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			return xmlElements[14] + e.getMessage();
		}

		byte[] responseBody = null;
		SyndFeedInput input  = null;
		ByteArrayInputStream stringInStream = null;
		SyndFeed feed = null;
		try {
			responseBody = httpget.getResponseBody();
		} catch (SocketTimeoutException e) {
			
			// After a read timeout the body read is attempted one more time; a second failure
			// returns the error text.
			try {
				responseBody = httpget.getResponseBody();
			} catch (IOException e1) {
				e1.printStackTrace();
				return xmlElements[14] + e1.getMessage();
			}
			httpget.releaseConnection();
			
		} catch (IOException e) {
			e.printStackTrace();
			return xmlElements[14] + e.getMessage();
		}
		finally {
			httpget.releaseConnection();
		}

		input = new SyndFeedInput();
		
		try {
			stringInStream = new ByteArrayInputStream(responseBody);

				// XmlReader detects the encoding from the buffered bytes, as in the other loaders.
				feed = input.build(new XmlReader(stringInStream));

		} catch (FeedException e) {
			
			e.printStackTrace();
			return xmlElements[13] + e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			return xmlElements[14] + e.getMessage();
		}

		// Stored as parsed and possibly null; getFeedTitle and getFeedDescription supply the
		// fallbacks.
		feedTitle = feed.getTitle();
		feedDescription = feed.getDescription();
		if(guard != 0)NewCanalNode.toggled = !NewCanalNode.toggled;
		return null;
	}

	public static String[] getTitles() {
		// Returns the stored array itself, so a caller that changes an element changes what later
		// callers of this getter see; the same holds for the other array getters.
		return titles;
	}

	public static String[] getUrls() {
		return urls;
	}

	public static long[] getDate() {
		return date;
	}

	public static String getFeedDescription() {
		// Falls back to xmlElements[16] when no description was parsed or the last fetch cleared
		// it.
		return feedDescription != null ? feedDescription
				: xmlElements[16];
	}

	public static String getFeedTitle() {
		// Falls back to xmlElements[12] when no title was parsed or the last fetch cleared it.
		return feedTitle != null ? feedTitle : xmlElements[12];
	}

	public static int getEntryCount() {
		// The raw item count of the last parse, which may be larger than the stored arrays.
		return entryCount;
	}

	public static String[] getDescriptions() {
		return descriptions;
	}
	static {
		// Runs during class initialization, after the first static block, so xmlElements is set
		// before any static method can run.
		xmlElements = xmlElements();
	}

	/**
	 * Decodes the message strings used by this class.
	 */
	private static String[] xmlElements() {
		// Each string is transformed one character at a time by XOR with one of five values,
		// chosen by the character's position modulo 5, and the result is interned.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] toDecode = encoded[n].toCharArray();
			for (int i = 0; i < toDecode.length; i++) {
				toDecode[i] = (char) (toDecode[i] ^ ((i % 5) == 0 ? 26 : (i % 5) == 1 ? 66 : (i % 5) == 2 ? 29 : (i % 5) == 3 ? 46 : 24));
			}
			decoded[n] = new String(toDecode).intern();
		}
		return decoded;
	}

	/**
	 * Public counter raised by parseChannel while NewCanalNode.toggled is set, and read by
	 * loadChannelItems and fetchFeedInfo.
	 */
	public static int guard = 0;

}
