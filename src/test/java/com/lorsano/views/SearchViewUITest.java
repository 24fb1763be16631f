/*
 * Checks the search hits view as hits arrive and as the user acts on them, against a local
 * TestServer that answers every path with the same small HTML page. A hit is fed in through
 * SearchCatcher.addResult, as a search would hand it on, and waitForHits polls the view's static
 * content provider until enough hits are present. Tool bar actions and a DefaultSelection event
 * stand in for clicks; when the browser opens a page, the path arrives in server.requests, and
 * polling that queue shows which URL was opened. Each test gets its own server, which tearDown
 * stops, but the hit tree is static and shared.
 */
package com.lorsano.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import framework.TestServer;
import framework.UI;

/** The search hits view, as the searches and the user use it */
public class SearchViewUITest {

	/**
	 * Started afresh in each setUp; its requests queue records the paths asked for, in order.
	 */
	private TestServer server;
	private String base;
	private SearchView view;

	@Before
	public void setUp() throws Exception {
		// The handler ignores the path, so every link under base resolves to the same page.
		server = new TestServer(path -> "<html><body>page</body></html>");
		base = server.base();
		view = UI.sync(new Callable<SearchView>() {
			public SearchView call() throws Exception {
				SearchView v = (SearchView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView("com.lorsano.views.SearchView");
				// Unchecks every node before a test starts, so checks left by an earlier test do
				// not reach the remove-checked action.
				v.uncheckAllNodes();
				return v;
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private List<NewCanalNode> hits() {
		return UI.sync(new Callable<List<NewCanalNode>>() {
			public List<NewCanalNode> call() {
				// The hits are the children of the static top node; null becomes an empty list,
				// and a non-null array must really be a NewCanalNode[] for the cast to hold.
				Object[] children = SearchView.ccp.getChildren(SearchView.getTopNode());
				return children == null ? Collections.<NewCanalNode> emptyList()
						: java.util.Arrays.asList((NewCanalNode[]) children);
			}
		});
	}

	/**
	 * Polls up to 300 × 100 ms, about 30 s, and then returns the current hits even if fewer than
	 * count have come, so an index past the end fails in the caller.
	 */
	private List<NewCanalNode> waitForHits(int count) throws InterruptedException {
		for (int i = 0; i < 300 && hits().size() < count; i++)
			Thread.sleep(100);
		return hits();
	}

	/** a hit as the searches hand it on */
	private void catchHit(String title, String page) throws InterruptedException {
		ArticleObject article = new ArticleObject();
		article.setTitle(title);
		// The link points at the test server, so opening it makes a request whose path equals
		// page.
		article.setLink(base + page);
		article.setFeedUrl(base + "/feed.xml");
		// Goes through the same addResult path that a running search uses to pass on a found
		// article.
		new SearchCatcher("").addResult(true, article, null);
	}

	private void runToolBarAction(final Class<?> type) {
		// Runs sync because none of these actions opens a dialog, so their effects are in place
		// when this returns.
		UI.sync(new Callable<Object>() {
			public Object call() {
				for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems()) {
					IAction action = ((ActionContributionItem) item).getAction();
					if (type.isInstance(action))
						action.run();
				}
				return null;
			}
		});
	}

	private void select(final NewCanalNode node) {
		UI.sync(new Callable<Object>() {
			public Object call() {
				SearchView.getTreeViewer().setSelection(new StructuredSelection(node));
				return null;
			}
		});
	}

	@Test
	public void removeCheckedRemovesOnlyTheCheckedHits() throws Exception {
		catchHit("one", "/one.html");
		catchHit("two", "/two.html");
		final List<NewCanalNode> hits = waitForHits(2);
		UI.sync(new Callable<Object>() {
			public Object call() {
				// Only the first hit is checked; the action must leave the second in place.
				SearchView.getTreeViewer().setChecked(hits.get(0), true);
				return null;
			}
		});
		runToolBarAction(RemoveAHitAction.class);
		assertEquals(1, hits().size());
		// hits holds the list from before the removal, so index 1 is the unchecked hit, whose key
		// must be the one left.
		assertEquals(hits.get(1).getKey(), hits().get(0).getKey());
	}

	@Test
	public void removeAllRemovesEveryHit() throws Exception {
		catchHit("one", "/one.html");
		catchHit("two", "/two.html");
		waitForHits(2);
		runToolBarAction(RemoveAllHitsAction.class);
		assertTrue(hits().isEmpty());
	}

	@Test
	public void doubleClickOpensTheHitInTheBrowser() throws Exception {
		catchHit("kiwi", "/kiwi.html");
		select(waitForHits(1).get(0));
		UI.sync(new Callable<Object>() {
			public Object call() {
				Event event = new Event();
				// A DefaultSelection event whose item is the selected TreeItem is what SWT sends
				// for a double-click or Enter.
				event.item = SearchView.getTree().getSelection()[0];
				SearchView.getTree().notifyListeners(SWT.DefaultSelection, event);
				return null;
			}
		});
		// poll waits up to 20 s and yields null if the browser never asked, which fails the
		// comparison.
		assertEquals("/kiwi.html", server.requests.poll(20, TimeUnit.SECONDS));
	}

	@Test
	public void showXmlOpensTheFeedOfTheHit() throws Exception {
		catchHit("kiwi", "/kiwi.html");
		select(waitForHits(1).get(0));
		runToolBarAction(ShowXmlAction.class);
		// catchHit set the feed URL to base + "/feed.xml", so this path shows that the feed, not
		// the page, was opened.
		assertEquals("/feed.xml", server.requests.poll(20, TimeUnit.SECONDS));
	}

	@Test
	public void aHitThatComesWhileTheViewIsClosedShowsWhenItOpens() throws Exception {
		// A hit made directly, not through SearchCatcher, so it is added while no view exists.
		final NewCanalNode hit = new NewCanalNode("late", 61, base + "/late.html");
		Object shown = UI.sync(new Callable<Object>() {
			public Object call() throws Exception {
				// Hiding, adding and reopening run in one sync block, so the hit is added only
				// while the view is closed and the new view must show it as its first root item.
				view.getSite().getPage().hideView(view);
				SearchView.addHit(true, hit);
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.lorsano.views.SearchView");
				return SearchView.getRoot().getItem(0).getData();
			}
		});
		assertEquals(hit, shown);
	}
}
