/*
 * Downloads one feed URL over HTTP, parses it with ROME and passes its title, description and
 * enclosure-bearing items to AutoDetectView.addFeed as a five-row string table. It runs as a
 * Callable on a pool thread, and call() returns -1 when the progress monitor reports cancellation,
 * 0 on any failure and 1 once the table has been handed over. The monitor is checked before the
 * request, before reading the body, after parsing and after the item loop, so a cancel stops work
 * at the next checkpoint. The current GetMethod is kept in a field so the manager can release its
 * connection from listener callbacks.
 */
package com.lorsano.threading;

import com.lorsano.views.AutoDetectView;
import com.sun.syndication.feed.WireFeed;
import com.sun.syndication.feed.rss.Channel;
import com.sun.syndication.feed.rss.Description;
import com.sun.syndication.feed.rss.Enclosure;
import com.sun.syndication.feed.rss.Item;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.feed.synd.SyndFeedImpl;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.WireFeedInput;
import com.sun.syndication.io.XmlReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

public class SearchViewPodcastThread implements Callable {
	/**
	 * Constants indexed by role: 0 is the fallback title, 1 the feed type every feed is converted
	 * to, 2 the log prefix for a bad HTTP status, 3 the fallback description.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

	static Logger log = Logger.getLogger(SearchViewPodcastThread.class.getName());

	/**
	 * Holds the most recent request so releaseConnection can free it from outside loadPodcast; it
	 * stays null until loadPodcast starts a request.
	 */
	private GetMethod get = null;

	private HttpClient httpClient;

	private long count = 0;
	private String startUrl;

	private SyndFeedInput input;

	private IProgressMonitor monitor;

	/**
	 * Shared by every instance, so the 3000 ms socket timeout set below applies to all requests.
	 */
	private static HttpMethodParams params = new HttpMethodParams();
	/**
	 * Filled by loadPodcast: row 0 is the feed title, row 1 the feed description, and rows 2, 3
	 * and 4 are parallel arrays of item descriptions, item titles and enclosure URLs.
	 */
	String[][] table = null;

	String algo = null;

	static {
		params.setSoTimeout(3000);
	}

	/**
	 * Decodes a string stored XOR-masked with a five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 86;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public SearchViewPodcastThread(String url, SyndFeedInput input, HttpClient httpClient, IProgressMonitor monitor, String algo) {
		super();
		this.monitor = monitor;
		this.httpClient = httpClient;
		this.input = input;
		startUrl = url;
		this.algo = algo;
	}

	/**
	 * Does nothing before a request exists; it is called from loadPodcast's finally block and by
	 * the manager's listener callbacks.
	 */
	public void releaseConnection() {
		if (get != null) {
			get.releaseConnection();
		}
	}

	public String getCount() {
		return count + "";
	}

	/**
	 * if -1 = cancel, 0 = fail, 1 = success
	 */
	public Integer loadPodcast() {
		if (!monitor.isCanceled()) {
			try {
				// Built only to validate the URL; a MalformedURLException returns 0 without any
				// request.
				new URL(startUrl);
				try {
					byte[] response = null;

					get = new GetMethod(startUrl);

					get.setFollowRedirects(true);

					int statusCode = httpClient.executeMethod(get);

					// Any status other than 200 is a failure; the finally block still releases the
					// connection.
					if (statusCode != HttpStatus.SC_OK) {
						log.error(STRINGS[2] + get.getStatusLine());
						return 0;
					}

					get.setParams(params);

					if (monitor.isCanceled()) {
						return -1;
					} else {
						// The whole body is read into memory before parsing.
						response = get.getResponseBody();
					}

					get.releaseConnection();

					SyndFeed feed;
					Channel channel;
					WireFeed wfeed;
					WireFeedInput in;
					{
						if (!monitor.isCanceled()) {
							String feedTitle = STRINGS[0];

							String feedDescription = STRINGS[3];

							ByteArrayInputStream bin = new ByteArrayInputStream(response);
							in = new WireFeedInput();

							wfeed = in.build(new XmlReader(bin));
							// A feed of any other type is converted through SyndFeedImpl into the
							// target type; a result that is not an RSS Channel throws
							// ClassCastException, which the generic catch turns into 0.
							if (!wfeed.getFeedType().equals(STRINGS[1])) {
								feed = new SyndFeedImpl(wfeed);
								feed.setFeedType(STRINGS[1]);
								channel = (Channel) feed.createWireFeed();
								feedTitle = channel.getTitle();
								feedDescription = channel.getDescription();
							} else {
								channel = (Channel) wfeed;
								feedTitle = channel.getTitle();
								feedDescription = channel.getDescription();
							}
							if (monitor.isCanceled()) {
								get.releaseConnection();
								return -1;
							}
							final List<Item> items = channel.getItems();

							int size = items.size();

							final ArrayList<String> feedItemDesc = new ArrayList<String>();
							final ArrayList<String> itemsNames = new ArrayList<String>();
							final ArrayList<String> feedItemLinks = new ArrayList<String>();
							final ArrayList<Date> feedItemDates = new ArrayList<Date>();

							for (Item item : items) {
								boolean stop = false;
								// only the first enclosure with a URL is kept; items without one are skipped
								for (Iterator it2 = item.getEnclosures().iterator(); it2.hasNext() && !stop;) {
									Enclosure enc = (Enclosure) it2.next();
									if (enc.getUrl() != null) {
										feedItemLinks.add(enc.getUrl());
										stop = true;
									}
								}
								// Title, description and date are added only for items that
								// supplied a link, which keeps rows 2 to 4 the same length; for
								// three items where the second has no enclosure URL, each row gets
								// two entries.
								if (stop) {
									String title = item.getTitle();
									if (title != null) {
										// Titles shorter than two characters, such as "A", are
										// replaced by the fallback title, as are null titles.
										if (title.length() < 2) {
											title = STRINGS[0];
										}
									} else {
										title = STRINGS[0];
									}
									itemsNames.add(title);

									Description description = item.getDescription();
									if (description == null) {
										description = new Description();
										description.setValue(STRINGS[3]);

										feedItemDesc.add(description.getValue());
									} else {
										String value = description.getValue();
										if (value == null) {
											value = STRINGS[3];
										}
										feedItemDesc.add(value);
									}
									feedItemDates.add(item.getPubDate());
								}
							}

							bin.close();

							if (monitor.isCanceled()) {
								get.releaseConnection();
								return -1;
							}

							final String[] itemNamesArray = new String[itemsNames.size()];
							final String[] feedItemDescArray = new String[feedItemDesc.size()];
							final String[] feedItemLinksArray = new String[feedItemLinks.size()];
							final Date[] feedItemDatesArray = new Date[feedItemDates.size()];

							itemsNames.toArray(itemNamesArray);
							feedItemDesc.toArray(feedItemDescArray);
							feedItemLinks.toArray(feedItemLinksArray);
							feedItemDates.toArray(feedItemDatesArray);

							table = new String[5][];

							table[0] = new String[1];
							if (feedTitle != null) {
								table[0][0] = feedTitle;
							} else {
								table[0][0] = STRINGS[0];
							}
							table[1] = new String[1];

							if (feedDescription != null) {
								table[1][0] = feedDescription;
							} else {
								table[1][0] = STRINGS[3];
							}

							table[2] = feedItemDescArray;
							table[3] = itemNamesArray;
							table[4] = feedItemLinksArray;

							AutoDetectView.addFeed(table, startUrl, algo, monitor, -1);

							return 1;
						} else {
							return -1;
						}
					}
				} catch (FeedException e) {
					log.error(e.getMessage());
					e.printStackTrace();
					log.error(e.getCause());
					return 0;
				} catch (IOException ei) {
					ei.printStackTrace();
					log.error(ei.getCause());
					log.error(ei.getMessage());
					return 0;
				} catch (Exception ee) {
					log.error(ee.getCause());
					ee.printStackTrace();
				} catch (Throwable t) {
					log.error(t.getCause());
					log.error(t.getMessage());
					t.printStackTrace();
				} finally {
					// Runs on every exit from the request block, including the early returns, so
					// the pooled connection is always released.
					releaseConnection();
				}
			} catch (MalformedURLException mue) {
				mue.printStackTrace();
				return 0;
			}
		} else {
			return -1;
		}
		return 0;
	}

	/**
	 * The boxed status code from loadPodcast becomes the future's result, which the manager casts
	 * back to Integer.
	 */
	public Object call() throws Exception {
		return loadPodcast();
	}
}
