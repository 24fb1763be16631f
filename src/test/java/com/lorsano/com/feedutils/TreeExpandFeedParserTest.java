/*
 * Calls each of the parser's fetching methods on a feed that answers 404, three rounds over, and
 * checks each round that a served feed is still reachable. The null results, the 404 in the feed
 * info and the reachability answers show how each method reports a dead address. The timeout turns
 * a fetch that waits forever for a connection into a failure.
 */
package com.lorsano.com.feedutils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorsano.threading.ThreadPool;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.junit.Test;

import framework.TestServer;

/** Fetches with the shared client over feeds served here (/dead.xml answers 404) */
public class TreeExpandFeedParserTest {

	/** the client keeps two connections to a host: a request that keeps its connection stops the third round */
	@Test(timeout = 20000)
	public void everyFetchGivesItsConnectionBack() throws Exception {
		TestServer server = new TestServer(path -> path.equals("/dead.xml") ? null : "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>"
				+ "<title>t</title><link>http://x/</link><description>d</description></channel></rss>");
		String dead = server.base() + "/dead.xml";
		// Installs a fresh shared client with a default multi-threaded manager, so every call
		// below draws from the same small per-host pool.
		ThreadPool.httpClient = new HttpClient(new MultiThreadedHttpConnectionManager());
		for (int i = 0; i < 3; i++) {
			assertNull(TreeExpandFeedParser.loadEntries(dead, null, null, 0));
			TreeExpandFeedParser.loadTitlesAndUrls(dead, null, false);
			assertNull(TreeExpandFeedParser.fetchSources(dead, null));
			assertNull(TreeExpandFeedParser.parseChannel(dead, null, null));
			TreeExpandFeedParser.loadChannelItems(dead, null);
			assertTrue(TreeExpandFeedParser.fetchFeedInfo(dead).contains("404"));
			assertFalse(TreeExpandFeedParser.isUrlReachable(dead));
			assertTrue(TreeExpandFeedParser.isUrlReachable(server.base() + "/live.xml"));
		}
		server.stop();
	}
}
