/*
 * Runs JobHandler.spiderNodes against a local TestServer and checks that the feed was requested.
 * setUp fills ThreadPool's static pool, connection manager and HTTP client before any job runs. It
 * also starts a server that answers every path with one RSS channel holding one item.
 */
package com.lorsano.threading;

import static org.junit.Assert.assertTrue;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import framework.TestServer;

/** The news spider, which runs without the workbench, over feeds served here */
public class JobHandlerTest {

	private static TestServer server;
	private static String base;

	@BeforeClass
	public static void setUp() throws Exception {
		ThreadPool.threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
		ThreadPool.mcm = new MultiThreadedHttpConnectionManager();
		ThreadPool.httpClient = new HttpClient(ThreadPool.mcm);
		// The handler reads base only when a request arrives, after setUp has assigned it below,
		// so the feed's links carry the server's real address.
		server = new TestServer(path -> "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>News</title>"
				+ "<link>" + base + "/</link><description>d</description>"
				+ "<item><title>About kiwi</title><link>" + base + "/kiwi.html</link><description>k</description></item>"
				+ "</channel></rss>");
		base = server.base();
	}

	@AfterClass
	public static void tearDown() {
		server.stop();
	}

	@Test(timeout = 30000)
	public void theNewsSpiderFetchesEveryFeedAndEndsPastOneItCannotRead() throws Exception {
		// The job started next is expected at number + 1 in runningjobs; joining it waits until
		// the spider has ended.
		int number = JobHandler.jobnumber;
		// The first node has no usable URL; the feed after it must still be fetched, which shows
		// the run goes on past the failure.
		JobHandler.spiderNodes(null, new NewCanalNode[] { new NewCanalNode("no url", 60), new NewCanalNode(base + "/news.xml", 60) });
		((Job) JobHandler.runningjobs.get(Integer.valueOf(number + 1))).join();
		assertTrue(server.requests.contains("/news.xml"));
	}
}
