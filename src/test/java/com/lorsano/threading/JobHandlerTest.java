package com.lorsano.threading;

import static org.junit.Assert.assertTrue;

import com.lorsano.newtreemodel.NewCanalNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The news spider, which runs without the workbench, over feeds served here */
public class JobHandlerTest {

	private static HttpServer server;
	private static String base;
	private static final List<String> requests = new Vector<String>();

	@BeforeClass
	public static void setUp() throws Exception {
		ThreadPool.threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
		ThreadPool.mcm = new MultiThreadedHttpConnectionManager();
		ThreadPool.httpClient = new HttpClient(ThreadPool.mcm);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				requests.add(exchange.getRequestURI().getPath());
				String body = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>News</title>"
						+ "<link>" + base + "/</link><description>d</description>"
						+ "<item><title>About kiwi</title><link>" + base + "/kiwi.html</link><description>k</description></item>"
						+ "</channel></rss>";
				byte[] bytes = body.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void tearDown() {
		server.stop(0);
	}

	@Test(timeout = 30000)
	public void theNewsSpiderFetchesEveryFeedAndEndsPastOneItCannotRead() throws Exception {
		int number = JobHandler.jobnumber;
		JobHandler.spiderNodes(null, new NewCanalNode[] { new NewCanalNode("no url", 60), new NewCanalNode(base + "/news.xml", 60) });
		((Job) JobHandler.runningjobs.get(Integer.valueOf(number + 1))).join();
		assertTrue(requests.contains("/news.xml"));
	}
}
