package com.lorsano.threading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.BigBlogZooView;

import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import framework.TestServer;
import framework.UI;

/** Jobs that JobHandler starts from the directory view, over feeds served here (/dead.xml answers 404) */
public class JobHandlerUITest {

	private TestServer server;
	private String base;
	private BigBlogZooView view;

	@Before
	public void setUp() throws Exception {
		server = new TestServer(path -> {
			String name = path.substring(1).replace(".xml", "");
			return name.equals("dead") ? null : "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>" + name + "</title>"
					+ "<link>" + base + "/</link><description>d</description>"
					+ "<item><title>About kiwi</title><link>" + base + "/" + name + "/kiwi.html</link><description>k</description></item>"
					+ "</channel></rss>";
		});
		base = server.base();
		view = UI.sync(new Callable<BigBlogZooView>() {
			public BigBlogZooView call() throws Exception {
				return (BigBlogZooView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView("com.lorsano.views.BigBlogZooView");
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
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
		assertTrue(server.requests.contains("/fruit.xml"));
		assertFalse(server.requests.contains("/ignored.xml"));
	}
}
