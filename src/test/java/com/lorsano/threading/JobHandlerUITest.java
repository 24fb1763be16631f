/*
 * Schedules JobHandler jobs from the UI thread against a per-test TestServer and waits for each
 * with runJob. The tests then check the job's effect on the tree, on which paths were requested,
 * and on the search results. The server names each feed after its path and uses that name in the
 * channel title and item link. setUp also opens the directory view that the jobs are given. The
 * last test swaps ThreadPool's executor for one that runs tasks inline, and puts the old pool back
 * in finally.
 */
package com.lorsano.threading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorsano.library.Library;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.RegEx;
import com.lorsano.views.BigBlogZooView;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.NullProgressMonitor;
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
			// A path such as '/live.xml' becomes 'live'; for 'dead' the handler returns null,
			// which gives the failing feed.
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
		// The job number is read before the start runs because the start is expected to schedule
		// exactly one job, which then sits at number + 1.
		int number = JobHandler.jobnumber;
		UI.sync(start);
		((Job) JobHandler.runningjobs.get(Integer.valueOf(number + 1))).join();
	}

	@Test(timeout = 60000)
	public void cleanTreeDropsTheDeadFeedsAndKeepsTheLiveOne() throws Exception {
		// The three feeds share one parent so the asserts can tell which were unlinked: live
		// answers, dead does not, and the ftp one uses a scheme other than http.
		NewCanalNode folder = new NewCanalNode("feeds", 0);
		final NewCanalNode live = new NewCanalNode(base + "/live.xml", 60);
		final NewCanalNode dead = new NewCanalNode(base + "/dead.xml", 60);
		final NewCanalNode ftp = new NewCanalNode("ftp://127.0.0.1/feed.xml", 60);
		folder.add(live);
		folder.add(dead);
		folder.add(ftp);
		runJob(new Callable<Object>() {
			public Object call() {
				JobHandler.handleNodes(view, new NewCanalNode[] { live, dead, ftp });
				return null;
			}
		});
		assertNull(dead.getParent());
		assertNull(ftp.getParent());
		assertSame(folder, live.getParent());
	}

	@Test(timeout = 60000)
	public void aSearchSkipsAnIgnoredFeedAndEnds() throws Exception {
		// The feed is put on the ignore list before the search starts; the asserts then expect
		// fruit.xml to be requested and ignored.xml never asked for.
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

	@Test(timeout = 60000)
	public void aSearchFindsATermWithRegexMarksPastAnEntryWithoutLink() throws Exception {
		// A second server serves two variants: /title.xml holds the term in the channel title and
		// every other path holds it in the channel description. Both have an item with no link.
		final TestServer feeds = new TestServer(path -> "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><link>http://x/</link>"
				+ (path.equals("/title.xml") ? "<title>Dial +44</title><description>d</description>" : "<title>t</title><description>Dial +44</description>")
				+ "<item><description>an entry without link</description></item></channel></rss>");
		runJob(new Callable<Object>() {
			public Object call() {
				JobHandler.startSearch(view, null, new String[] { feeds.base() + "/title.xml", feeds.base() + "/desc.xml" },
						RegEx.compile(new String[] { "+44" }, false, false, false), 0, true, null, "", 0L, false, null);
				return null;
			}
		});
		feeds.stop();
		assertTrue(SearchCatcher.getTables().containsKey(feeds.base() + "/title.xml"));
		assertTrue(SearchCatcher.getTables().containsKey(feeds.base() + "/desc.xml"));
	}

	/** the pool runs each feed as it is submitted, so the cancel comes before the managers submit the next one */
	@Test(timeout = 60000)
	public void aCancelWhileTheFeedsAreSubmittedEndsTheCleanAndTheSearch() throws Exception {
		// The monitor is already cancelled when it is handed to both managers.
		final NullProgressMonitor cancelled = new NullProgressMonitor();
		cancelled.setCanceled(true);
		final NewCanalNode[] nodes = { new NewCanalNode(base + "/a.xml", 60), new NewCanalNode(base + "/b.xml", 60) };
		ThreadPoolExecutor pool = ThreadPool.threadPool;
		// An executor whose execute runs the task on the calling thread, so each feed has finished
		// by the time the manager goes on to submit the next.
		ThreadPool.threadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
			public void execute(Runnable task) {
				task.run();
			}
		};
		try {
			// The clean and the search run one after the other on this thread; the test's timeout
			// is what fails them if either keeps waiting.
			for (Callable<?> run : Arrays.<Callable<?>>asList(() -> new CleanTreeThreadManager("").runAll(nodes, cancelled),
					() -> new ThreadManager(null, true, "").runSearch(nodes, new String[] { base + "/a.xml", base + "/b.xml" },
							new Pattern[0], 0, false, true, 0, cancelled, false, null, -1))) {
				try {
					run.call();
				} catch (RuntimeException e) {
					// ending by a throw is ending too: the test is that the run does not wait forever
				}
			}
		} finally {
			// The real pool is put back even after a failure, since ThreadPool.threadPool is
			// static and shared with the other tests.
			ThreadPool.threadPool = pool;
		}
	}
}
