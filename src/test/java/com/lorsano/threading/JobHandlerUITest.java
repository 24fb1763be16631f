package com.lorsano.threading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.BigBlogZooView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import framework.UI;

/** Jobs that JobHandler starts from the directory view, over feeds served here (/dead.xml answers 404) */
public class JobHandlerUITest {

	private HttpServer server;
	private String base;
	private BigBlogZooView view;
	private final List<String> requests = new Vector<String>();

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				requests.add(exchange.getRequestURI().getPath());
				String name = exchange.getRequestURI().getPath().substring(1).replace(".xml", "");
				byte[] bytes = ("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>" + name + "</title>"
						+ "<link>" + base + "/</link><description>d</description>"
						+ "<item><title>About kiwi</title><link>" + base + "/" + name + "/kiwi.html</link><description>k</description></item>"
						+ "</channel></rss>").getBytes("UTF-8");
				exchange.sendResponseHeaders(name.equals("dead") ? 404 : 200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		view = UI.sync(new Callable<BigBlogZooView>() {
			public BigBlogZooView call() throws Exception {
				return (BigBlogZooView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView("com.lorsano.views.BigBlogZooView");
			}
		});
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** runs the start on the UI thread, as the actions do, and waits for the job it schedules */
	private void runJob(final Callable<Object> start) throws Exception {
		int number = JobHandler.jobnumber;
		UI.sync(start);
		((Job) JobHandler.runningjobs.get(Integer.valueOf(number + 1))).join();
	}

	@Test(timeout = 60000)
	public void cleanTreeDropsTheDeadFeedAndKeepsTheLiveOne() throws Exception {
		NewCanalNode folder = new NewCanalNode("feeds", 0);
		final NewCanalNode live = new NewCanalNode(base + "/live.xml", 60);
		final NewCanalNode dead = new NewCanalNode(base + "/dead.xml", 60);
		folder.add(live);
		folder.add(dead);
		runJob(new Callable<Object>() {
			public Object call() {
				JobHandler.handleNodes(view, new NewCanalNode[] { live, dead });
				return null;
			}
		});
		assertNull(dead.getParent());
		assertSame(folder, live.getParent());
	}

	@Test(timeout = 60000)
	public void aSearchSkipsAnIgnoredFeedAndEnds() throws Exception {
		Library.addIgnored(base + "/ignored.xml");
		runJob(new Callable<Object>() {
			public Object call() {
				JobHandler.startSearch(view, null, new String[] { base + "/ignored.xml", base + "/fruit.xml" },
						new Pattern[] { Pattern.compile("kiwi") }, 0, true, null, "", 0L, false, null);
				return null;
			}
		});
		assertTrue(requests.contains("/fruit.xml"));
		assertFalse(requests.contains("/ignored.xml"));
	}
}
