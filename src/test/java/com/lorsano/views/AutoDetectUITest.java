/*
 * Works the auto-detect view through its actions and checks the feed nodes it files under the
 * search root. The served feed's article count comes from the items field, read on each request,
 * so a test can change what the next fetch returns. setUp clears the search root and opens the
 * view. found reads the nodes on the UI thread, and browseTo and waitFor load a URL in BrowserView
 * and poll until it is shown. The save test points the standard path at a temp file, confirms the
 * dialog and reads the graph back with a new CanalContentProvider.
 */
package com.lorsano.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.JobHandler;
import com.lorsano.treesystem.CanalContentProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import framework.TestServer;
import framework.UI;

/** The auto-detect view as the user works it, over a feed served here with as many articles as items says */
public class AutoDetectUITest {

	private TestServer server;
	private String feed;
	/**
	 * volatile because the server's thread reads it while a test thread may change it.
	 */
	private volatile int items = 2;
	private AutoDetectView view;

	@Before
	public void setUp() throws Exception {
		server = new TestServer(path -> {
			// Each request builds the channel afresh, with item i linking to feed + '/' + i +
			// '.html'; with 2 items the second link ends in /1.html.
			StringBuffer rss = new StringBuffer("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Fruit</title>"
					+ "<link>" + feed + "</link><description>All fruit</description>");
			for (int i = 0; i < items; i++)
				rss.append("<item><title>Fruit " + i + "</title><link>" + feed + "/" + i + ".html</link></item>");
			return rss.append("</channel></rss>").toString();
		});
		// The handler reads feed only when a request comes in, so it can be set after the server
		// has started.
		feed = server.base() + "/fruit.xml";
		view = UI.sync(new Callable<AutoDetectView>() {
			public AutoDetectView call() throws Exception {
				// the feeds found by earlier tests, whose servers are gone, are dropped
				AutoDetectView.getContentProvider().getSearchRoot().removeAllChildren();
				return (AutoDetectView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView("com.lorsano.views.AutoDetectView");
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** the feed node found for the served feed, or null (read on the UI thread, after what it has queued) */
	private NewCanalNode found() {
		return UI.sync(new Callable<NewCanalNode>() {
			public NewCanalNode call() {
				NewCanalNode[] feeds = AutoDetectView.getContentProvider().getCanalGraph()
						.getChildNodes(AutoDetectView.getContentProvider().getSearchRoot());
				// getChildNodes may give null, so the loop checks before reading the length.
				for (int i = 0; feeds != null && i < feeds.length; i++)
					if (feeds[i].getKey().equals(feed))
						return feeds[i];
				return null;
			}
		});
	}

	private void browseTo(final String url) throws Exception {
		UI.sync(new Callable<Object>() {
			public Object call() {
				BrowserView.openUrl(url, null);
				return null;
			}
		});
		waitFor(url);
	}

	/**
	 * Polls BrowserView's current URL every 200 ms until it equals the one asked for; there is no
	 * limit of its own, only the test's timeout ends a wait that never succeeds.
	 */
	private void waitFor(String url) throws Exception {
		String shown = null;
		while (!url.equals(shown)) {
			Thread.sleep(200);
			shown = UI.sync(new Callable<String>() {
				public String call() {
					return BrowserView.getCurrentUrl();
				}
			});
		}
	}

	@Test(timeout = 60000)
	public void detectingFilesTheFeedTheBrowserShowsWithItsArticles() throws Exception {
		browseTo(feed);
		UI.sync(new Callable<Object>() {
			public Object call() {
				// The action runs inside UI.sync, so the nodes it files are expected to be
				// readable as soon as it returns.
				new AutoDetectAction(view, "").run();
				return null;
			}
		});
		NewCanalNode node = found();
		assertNotNull(node);
		assertEquals(2, node.getChildCount());
		assertEquals(feed + "/1.html", ((NewCanalNode) node.getChildAt(1)).getData());
	}

	@Test(timeout = 60000)
	public void detectingInTheBackgroundFilesTheFeed() throws Exception {
		browseTo(feed);
		// The background action's job is expected at number + 1; joining it makes the count read
		// afterwards final.
		int number = JobHandler.jobnumber;
		UI.sync(new Callable<Object>() {
			public Object call() {
				new AutoDetectJobAction(view, "").run();
				return null;
			}
		});
		((Job) JobHandler.runningjobs.get(Integer.valueOf(number + 1))).join();
		assertEquals(2, found().getChildCount());
	}

	@Test(timeout = 60000)
	public void loadingAllFeedsReadsTheirArticlesAgain() throws Exception {
		// The feed is first filed with 2 articles; raising items to 3 before ExpandAllAction means
		// a third child can only come from a fresh read.
		AutoDetectView.autoDetect(feed, "", null, false, 0, false);
		items = 3;
		UI.sync(new Callable<Object>() {
			public Object call() {
				new ExpandAllAction(view, "").run();
				return null;
			}
		});
		assertEquals(3, found().getChildCount());
	}

	@Test(timeout = 60000)
	public void doubleClickingAnArticleOpensItAndMarksItRead() throws Exception {
		AutoDetectView.autoDetect(feed, "", null, false, 0, false);
		final NewCanalNode article = (NewCanalNode) found().getChildAt(0);
		UI.sync(new Callable<Object>() {
			public Object call() {
				AutoDetectView.getTreeViewer().setSelection(new StructuredSelection(article));
				AutoDetectView.getDoubleClickAction(view).run();
				return null;
			}
		});
		waitFor(article.getData());
		// The test waits until the browser shows the article's link, and only then compares the
		// node's type.
		assertEquals(90, article.getType());
	}

	@Test(timeout = 60000)
	public void savingWritesTheFoundFeedsToTheStandardPath() throws Exception {
		AutoDetectView.autoDetect(feed, "", null, false, 0, false);
		final File file = File.createTempFile("autodetect", ".tree");
		try {
			UI.sync(new Callable<Object>() {
				public Object call() {
					// The standard path is set on the UI thread before the save, pointing it at
					// the temp file that the check below reads back.
					CanalContentProvider.setStandardPath(file.getPath());
					return null;
				}
			});
			// The toolbar's save action is run with asyncExec, so this thread can go on to look
			// for the dialog it shows.
			UI.display().asyncExec(new Runnable() {
				public void run() {
					for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems())
						if (((ActionContributionItem) item).getAction() instanceof SaveHistoryGraphAction)
							((ActionContributionItem) item).getAction().run();
				}
			});
			final Shell dialog = UI.waitForShell(new UI.ShellTest() {
				public boolean matches(Shell s) {
					// A shell whose parent is another shell and that has buttons is taken as the
					// save's dialog.
					return s.getParent() instanceof Shell && !UI.buttons(s).isEmpty();
				}
			}, 30);
			assertNotNull("no dialog", dialog);
			UI.sync(new Callable<Object>() {
				public Object call() {
					for (Button button : UI.buttons(dialog))
						if (button.getText().replace("&", "").equals("OK"))
							UI.press(button);
					return null;
				}
			});
			CanalContentProvider read = new CanalContentProvider();
			read.loadAutodetectGraph();
			// Nodes are collected by the type of the feed node in the live view, so the reloaded
			// graph must hold the feed among nodes of that same type.
			assertTrue(read.collectNodeNamesByType(read.getSearchRoot(), new ArrayList(), found().getType()).contains(feed));
		} finally {
			// The path is reset in finally, before the temp file is deleted, so later saves don't
			// go to it.
			UI.sync(new Callable<Object>() {
				public Object call() {
					CanalContentProvider.setStandardPath("");
					return null;
				}
			});
			file.delete();
		}
	}
}
