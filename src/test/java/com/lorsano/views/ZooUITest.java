/*
 * Exercises the directory view and the MyZoo view through their real widgets, against a TestServer
 * that serves one RSS feed with two articles for any path. addFeed builds a folder, a feed node
 * and a url node in either view's content provider, and the tests then expand, double-click,
 * rename, save, search and drag them, checking the node graph afterwards and, where a browser or a
 * fetch is involved, the paths arriving at the server. Actions that open dialogs are started with
 * asyncExec and the dialogs are answered from the test thread; model reads go through UI.sync.
 * Drag and drop is replayed event by event, with SWT's DNDEvent built by reflection and the data
 * passed through CanalTransfer's own conversions. The views, their content providers, urlSet and
 * the saved tree paths are static, so tests reset those paths and entries in finally blocks.
 */
package com.lorsano.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorsano.actions.AddBookmarkAction;
import com.lorsano.actions.AddFeedAction;
import com.lorsano.actions.FeedSearchAction;
import com.lorsano.actions.QuickExpandAction;
import com.lorsano.actions.SpiderSearchAction;
import com.lorsano.dnd.CanalTransfer;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import framework.TestServer;
import framework.UI;

/** The directory and MyZoo views as the user works them, over a feed served here */
public class ZooUITest {

	private TestServer server;
	/**
	 * Assigned after the server is built, but the server's lambda reads it only when a request
	 * comes, by which time it holds the feed URL.
	 */
	private String feed;
	private BigBlogZooView zoo;
	private MyZooView myZoo;

	@Before
	public void setUp() throws Exception {
		// The channel link and both item links start with feed, so an article at feed +
		// "/kiwi.html" reaches the server as the path "/fruit.xml/kiwi.html".
		server = new TestServer(path -> "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Fruit</title>"
				+ "<link>" + feed + "</link><description>All fruit</description>"
				+ "<item><title>About kiwi</title><link>" + feed + "/kiwi.html</link><description>k</description></item>"
				+ "<item><title>About pears</title><link>" + feed + "/pear.html</link><description>p</description></item>"
				+ "</channel></rss>");
		feed = server.base() + "/fruit.xml";
		// Both views are opened for each test, so actions that expect them find them, unless a
		// test hides MyZoo on purpose.
		zoo = (BigBlogZooView) show("com.lorsano.views.BigBlogZooView");
		myZoo = (MyZooView) show("com.lorsano.views.MyZooView");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private IViewPart show(final String id) {
		return UI.sync(new Callable<IViewPart>() {
			public IViewPart call() throws Exception {
				return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(id);
			}
		});
	}

	/** adds a folder with a feed (10) and its url node (60) under the top node; returns the url node */
	private NewCanalNode addFeed(final CanalContentProvider ccp, final TreeViewer viewer) {
		return UI.sync(new Callable<NewCanalNode>() {
			public NewCanalNode call() {
				// Builds root → folder (0) → feed (10) → url (60) in the given provider; any
				// existing children of the root stay.
				NewCanalNode folder = new NewCanalNode("folder of " + feed, 0);
				NewCanalNode feedNode = new NewCanalNode("Fruit", 10);
				NewCanalNode url = new NewCanalNode(feed, 60);
				ccp.linkNodes(ccp.getRootNode(), folder);
				ccp.linkNodes(folder, feedNode);
				ccp.linkNodes(feedNode, url);
				// The refresh makes items for the new nodes; expandToLevel with 0 makes the feed
				// node visible by expanding its ancestors, and with 1 opens it, so the url node
				// gets an item that testFindItem can find later.
				viewer.refresh();
				viewer.expandToLevel(feedNode, 0);
				viewer.expandToLevel(feedNode, 1);
				return url;
			}
		});
	}

	/** expands the node's item as the user's click does; returns the texts of its children */
	private List<String> expand(final TreeViewer viewer, final NewCanalNode node) {
		return UI.sync(new Callable<List<String>>() {
			public List<String> call() {
				// testFindItem yields null when the node has no item, and this then throws, so the
				// node must be visible, as addFeed leaves the url node.
				TreeItem item = (TreeItem) viewer.testFindItem(node);
				Event event = new Event();
				event.item = item;
				// setExpanded sends no event, so the Expand event is fired first; the viewer's
				// listener fills in the children, here the feed's articles fetched from the
				// server.
				viewer.getTree().notifyListeners(SWT.Expand, event);
				item.setExpanded(true);
				List<String> texts = new ArrayList<String>();
				for (TreeItem child : item.getItems())
					texts.add(child.getText());
				return texts;
			}
		});
	}

	/** the action of the given class from the view's tool bar or menu (call on the UI thread) */
	private IAction action(IViewPart view, Class<?> type) {
		// Searches the tool bar before the menu and returns the first action of the type; null if
		// neither has one, which a caller then dereferences.
		IContributionManager[] managers = { view.getViewSite().getActionBars().getToolBarManager(),
				view.getViewSite().getActionBars().getMenuManager() };
		for (IContributionManager manager : managers)
			for (IContributionItem item : manager.getItems()) {
				IAction action = ((ActionContributionItem) item).getAction();
				if (type.isInstance(action))
					return action;
			}
		return null;
	}

	/** runs the action of the given class from the view's tool bar or menu, on the node; returns at once */
	private void runAction(final IViewPart view, final TreeViewer viewer, final Object node, final Class<?> type) {
		// The selection is set in the same runnable just before the action runs, so the action
		// sees the node; asyncExec leaves the test thread free to answer the dialog the action may
		// open.
		UI.display().asyncExec(new Runnable() {
			public void run() {
				viewer.setSelection(new StructuredSelection(node));
				action(view, type).run();
			}
		});
	}

	/** waits for a dialog, types into its first text field if given, and presses the button with the label */
	private void answer(final String text, final String label) throws InterruptedException {
		final Shell shell = UI.waitForShell(new UI.ShellTest() {
			public boolean matches(Shell s) {
				// A dialog here is any shell whose parent is a Shell and that has at least one
				// button.
				return s.getParent() instanceof Shell && !UI.buttons(s).isEmpty();
			}
		}, 30);
		assertNotNull("no dialog", shell);
		UI.sync(new Callable<Object>() {
			public Object call() {
				if (text != null)
					UI.text(shell).setText(text);
				for (Button button : UI.buttons(shell))
					if (button.getText().replace("&", "").equals(label))
						UI.press(button);
				return null;
			}
		});
		// Waits up to 300 × 100 ms, about 30 s, for the dialog to close and then goes on whether
		// or not it has.
		for (int i = 0; i < 300 && !UI.sync(new Callable<Boolean>() {
			public Boolean call() {
				return shell.isDisposed();
			}
		}); i++)
			Thread.sleep(100);
	}

	private NewCanalNode[] children(final CanalContentProvider ccp, final NewCanalNode node) {
		return UI.sync(new Callable<NewCanalNode[]>() {
			public NewCanalNode[] call() {
				// Reads the graph itself, not the widgets; getChildNodes gives null for a node
				// without children, as resetAndReloadLoadsTheSavedTree expects.
				return ccp.getCanalGraph().getChildNodes(node);
			}
		});
	}

	/** closes My Feeds, so that an action finds it not created, as at a start where its tab was never shown */
	private void hideMyZoo() {
		UI.sync(new Callable<Object>() {
			public Object call() {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().hideView(myZoo);
				return null;
			}
		});
	}

	/** whether My Feeds, its tree opened down to the node, shows it */
	private boolean shownInMyZoo(final NewCanalNode node) {
		return UI.sync(new Callable<Boolean>() {
			public Boolean call() {
				// Once the view is hidden its tree is disposed, so a disposed tree means the
				// action did not reopen My Feeds.
				if (MyZooView.getTree().isDisposed())
					return false;
				// Expanding to level 0 opens the node's ancestors, so the node gets an item if the
				// view's model holds it.
				MyZooView.getTreeViewer().expandToLevel(node, 0);
				return MyZooView.getTreeViewer().testFindItem(node) != null;
			}
		});
	}

	private NewCanalNode lastChild(CanalContentProvider ccp, NewCanalNode node) {
		NewCanalNode[] children = children(ccp, node);
		// Assumes a new node is appended last; throws when the node has no children.
		return children[children.length - 1];
	}

	@Test
	public void expandingADirectoryFeedShowsItsArticles() {
		NewCanalNode url = addFeed(BigBlogZooView.getContentProvider(), BigBlogZooView.getViewer());
		List<String> articles = expand(BigBlogZooView.getViewer(), url);
		// The article titles in the order the feed lists its items.
		assertEquals("[About kiwi, About pears]", articles.toString());
	}

	@Test
	public void doubleClickOpensAnArticleInTheBrowser() throws Exception {
		final NewCanalNode url = addFeed(BigBlogZooView.getContentProvider(), BigBlogZooView.getViewer());
		expand(BigBlogZooView.getViewer(), url);
		// Drops the requests made while expanding, which fetched the feed, so the poll below sees
		// only the browser's request.
		server.requests.clear();
		UI.sync(new Callable<Object>() {
			public Object call() {
				// The first child item of the url node is the first article, "About kiwi".
				TreeItem article = ((TreeItem) BigBlogZooView.getViewer().testFindItem(url)).getItem(0);
				BigBlogZooView.getTree().setSelection(article);
				Event event = new Event();
				event.item = article;
				BigBlogZooView.getTree().notifyListeners(SWT.DefaultSelection, event);
				return null;
			}
		});
		assertEquals("/fruit.xml/kiwi.html", server.requests.poll(20, TimeUnit.SECONDS));
	}

	@Test
	public void resetAndReloadLoadsTheSavedTree() throws Exception {
		addFeed(BigBlogZooView.getContentProvider(), BigBlogZooView.getViewer());
		UI.sync(new Callable<Object>() {
			public Object call() {
				// Picks the popup item by position 5, so this test follows the menu's order.
				BigBlogZooView.getTree().getMenu().getItem(5).notifyListeners(SWT.Selection, new Event());
				return null;
			}
		});
		// nothing was saved (the saved tree's path is hidden and empty): the reloaded tree is empty
		assertEquals(null, children(BigBlogZooView.getContentProvider(), BigBlogZooView.getContentProvider().getRootNode()));
	}

	@Test
	public void expandingAMyZooFeedShowsItsArticles() {
		NewCanalNode url = addFeed(MyZooView.getContentProvider(), MyZooView.getTreeViewer());
		List<String> articles = expand(MyZooView.getTreeViewer(), url);
		assertEquals("[About kiwi, About pears]", articles.toString());
	}

	@Test
	public void doubleClickReloadsAMyZooFeed() {
		final NewCanalNode url = addFeed(MyZooView.getContentProvider(), MyZooView.getTreeViewer());
		UI.sync(new Callable<Object>() {
			public Object call() {
				MyZooView.getTreeViewer().setSelection(new StructuredSelection(url));
				Event event = new Event();
				event.item = MyZooView.getTree().getSelection()[0];
				MyZooView.getTree().notifyListeners(SWT.DefaultSelection, event);
				return null;
			}
		});
		// The double-click reloads the feed within this sync block, so the url node's first child
		// is now the first article, keyed by its link.
		assertEquals(feed + "/kiwi.html", ((NewCanalNode) url.getChildAt(0)).getKey());
	}

	@Test
	public void doubleClickOnAFolderRenamesIt() {
		final NewCanalNode url = addFeed(MyZooView.getContentProvider(), MyZooView.getTreeViewer());
		final NewCanalNode renamed = UI.sync(new Callable<NewCanalNode>() {
			public NewCanalNode call() {
				// url's parent is the feed node and its grandparent the folder.
				NewCanalNode node = (NewCanalNode) url.getParent().getParent();
				MyZooView.getTreeViewer().setSelection(new StructuredSelection(node));
				Event event = new Event();
				event.item = MyZooView.getTree().getSelection()[0];
				MyZooView.getTree().notifyListeners(SWT.DefaultSelection, event);
				// The double-click opened an in-tree Text editor; a CR KeyDown commits the new
				// name to the node.
				Text editor = UI.text(MyZooView.getTree());
				editor.setText("renamed");
				Event enter = new Event();
				enter.keyCode = SWT.CR;
				editor.notifyListeners(SWT.KeyDown, enter);
				return node;
			}
		});
		assertEquals("renamed", renamed.getKey());
	}

	@Test
	public void popUpNewFolderAddsAFolder() throws Exception {
		final NewCanalNode top = UI.sync(new Callable<NewCanalNode>() {
			public NewCanalNode call() {
				return BigBlogZooView.getContentProvider().getRootNode();
			}
		});
		// asyncExec because popup item 0 opens a dialog that answer fills in below.
		UI.display().asyncExec(new Runnable() {
			public void run() {
				BigBlogZooView.getViewer().setSelection(new StructuredSelection(top));
				MenuItem item = BigBlogZooView.getTree().getMenu().getItem(0);
				item.notifyListeners(SWT.Selection, new Event());
			}
		});
		answer("vegetables", "OK");
		// Gives the listener time to add the folder after its dialog has closed.
		Thread.sleep(500);
		NewCanalNode folder = lastChild(BigBlogZooView.getContentProvider(), top);
		assertEquals("vegetables", folder.getKey());
		assertEquals(0, folder.getType());
	}

	@Test
	public void addFeedFetchesItAndAddsItsDetails() throws Exception {
		final NewCanalNode url = addFeed(MyZooView.getContentProvider(), MyZooView.getTreeViewer());
		NewCanalNode folder = (NewCanalNode) url.getParent().getParent();
		// The action runs on the folder; it opens a wizard finished with the feed URL and then a
		// message answered with OK.
		runAction(myZoo, MyZooView.getTreeViewer(), folder, AddFeedAction.class);
		answer(feed, "Finish");
		answer(null, "OK");
		NewCanalNode added = lastChild(MyZooView.getContentProvider(), folder);
		assertEquals("Fruit", added.getKey());
		assertEquals(10, added.getType());
		List<String> details = new ArrayList<String>();
		for (NewCanalNode child : children(MyZooView.getContentProvider(), added))
			details.add(child.getType() + ":" + child.getKey());
		// Each child is listed as "type:key"; the feed node must hold the channel's description
		// and its url.
		assertTrue(details.toString(), details.contains("50:All fruit"));
		assertTrue(details.toString(), details.contains("60:" + feed));
	}

	@Test
	public void addFeedLeavesTheWindowAnsweringWhileTheFeedLoads() throws Exception {
		final AtomicBoolean answered = new AtomicBoolean();
		// For each request the handler posts a countDown to the UI thread and waits up to 5 s;
		// answered becomes true only if the UI thread ran it while the request was still pending,
		// and the null body ends the request.
		TestServer slow = new TestServer(path -> {
			CountDownLatch ran = new CountDownLatch(1);
			UI.display().asyncExec(ran::countDown);
			try {
				answered.set(ran.await(5, TimeUnit.SECONDS));
			} catch (InterruptedException e) {
			}
			return null;
		});
		try {
			// The target is the folder of a freshly added MyZoo feed, the grandparent of its url
			// node.
			runAction(myZoo, MyZooView.getTreeViewer(), addFeed(MyZooView.getContentProvider(), MyZooView.getTreeViewer()).getParent().getParent(), AddFeedAction.class);
			answer(slow.base() + "/slow.xml", "Finish");
			answer(null, "OK");
		} finally {
			slow.stop();
		}
		// Had the feed been loaded on the UI thread, the posted countDown could not run until the
		// request ended, the wait would time out and answered would stay false.
		assertTrue(answered.get());
	}

	@Test
	public void bookmarkCopiesADirectoryFeedIntoMyZoo() throws Exception {
		NewCanalNode url = addFeed(BigBlogZooView.getContentProvider(), BigBlogZooView.getViewer());
		// With My Feeds hidden, the bookmark action has to open the view itself for shownInMyZoo
		// to pass.
		hideMyZoo();
		// url.getParent() is the directory's feed node, the one bookmarked.
		runAction(zoo, BigBlogZooView.getViewer(), url.getParent(), AddBookmarkAction.class);
		answer(null, "OK");
		NewCanalNode copy = lastChild(MyZooView.getContentProvider(), MyZooView.getContentProvider().getRootNode());
		assertEquals("Fruit", copy.getKey());
		assertTrue(shownInMyZoo(copy));
		// The copy carries the feed's url node as its first child.
		assertEquals(feed, children(MyZooView.getContentProvider(), copy)[0].getKey());
	}

	@Test
	public void findFeedsShowsTheMatchesInMyZoo() throws Exception {
		NewCanalNode url = addFeed(BigBlogZooView.getContentProvider(), BigBlogZooView.getViewer());
		final NewCanalNode folder = (NewCanalNode) url.getParent().getParent();
		hideMyZoo();
		UI.sync(new Callable<Object>() {
			public Object call() {
				BigBlogZooView.getViewer().setSelection(new StructuredSelection(folder));
				return null;
			}
		});
		runAction(zoo, BigBlogZooView.getViewer(), folder, FeedSearchAction.class);
		// The search dialog is told apart from others by having exactly two buttons.
		final Shell dialog = UI.waitForShell(new UI.ShellTest() {
			public boolean matches(Shell s) {
				return s.getParent() instanceof Shell && UI.buttons(s).size() == 2;
			}
		}, 30);
		UI.sync(new Callable<Object>() {
			public Object call() {
				int checks = 0;
				// checks counts the check boxes seen; checks++ == 2 is true for the third one
				// only, and "Fru.t" as a regular expression matches "Fruit".
				for (Control c : dialog.getChildren()) {
					if (c instanceof org.eclipse.swt.widgets.Combo)
						((org.eclipse.swt.widgets.Combo) c).setText("Fru.t");
					// a plain search runs into the empty regular expression symbols: tick the third check box, regex
					if (c instanceof Button && (c.getStyle() & SWT.CHECK) != 0 && checks++ == 2)
						((Button) c).setSelection(true);
				}
				return null;
			}
		});
		UI.press(UI.sync(new Callable<Button>() {
			public Button call() {
				// Presses whichever of the first two buttons lies further left, so the choice
				// holds whatever order the buttons were created in.
				return UI.buttons(dialog).get(UI.buttons(dialog).get(0).getBounds().x < UI.buttons(dialog).get(1).getBounds().x ? 0 : 1);
			}
		}));
		// The search ends with a message that is answered with OK.
		answer(null, "OK");
		NewCanalNode shown = lastChild(MyZooView.getContentProvider(), MyZooView.getContentProvider().getRootNode());
		assertEquals("Fruit", shown.getKey());
		assertTrue(shownInMyZoo(shown));
	}

	@Test
	public void quickExpandOpensAFolderWithoutFetchingItsFeeds() throws Exception {
		final NewCanalNode url = addFeed(BigBlogZooView.getContentProvider(), BigBlogZooView.getViewer());
		final NewCanalNode folder = (NewCanalNode) url.getParent().getParent();
		UI.sync(new Callable<Object>() {
			public Object call() {
				// Collapses the folder fully first, so the quick expand has something to open.
				BigBlogZooView.getViewer().collapseToLevel(folder, TreeViewer.ALL_LEVELS);
				return null;
			}
		});
		server.requests.clear();
		runAction(zoo, BigBlogZooView.getViewer(), folder, QuickExpandAction.class);
		assertTrue(UI.sync(new Callable<Boolean>() {
			public Boolean call() {
				return BigBlogZooView.getViewer().getExpandedState(url.getParent());
			}
		}));
		// No request within 1 s shows that expanding the folder did not fetch the feed.
		assertNull(server.requests.poll(1, TimeUnit.SECONDS));
	}

	/** sets the saved tree's path as Save As does, runs the save action, returns the feeds of the tree read back */
	private List<String> saveAndReadBack(IViewPart view, CanalContentProvider ccp, TreeViewer viewer, Class<?> save,
			boolean confirmed) throws Exception {
		// The temp file is deleted, so a non-zero length later means the save wrote it.
		final File file = File.createTempFile("zoo", ".tree");
		file.delete();
		setPaths(file.getPath());
		try {
			runAction(view, viewer, ccp.getRootNode(), save);
			if (confirmed)
				answer(null, "OK");
			// Polls up to 200 × 100 ms, about 20 s; File.length is 0 while the file does not
			// exist.
			for (int i = 0; i < 200 && !UI.sync(new Callable<Boolean>() {
				public Boolean call() {
					return file.length() > 0;
				}
			}); i++)
				Thread.sleep(100);
		} finally {
			// Both static paths are reset even when the save fails, so later tests do not write to
			// this file.
			setPaths("");
		}
		// A fresh provider reads the file back, and the names of its type 10 nodes, the feeds, are
		// returned.
		CanalContentProvider read = new CanalContentProvider();
		read.loadGraphFile(file.getPath());
		file.delete();
		return read.collectNodeNamesByType(read.getRootNode(), new ArrayList(), 10);
	}

	private void setPaths(final String path) {
		UI.sync(new Callable<Object>() {
			public Object call() {
				CanalContentProvider.setGraphPath(path);
				CanalContentProvider.setSearchWizardPath(path);
				return null;
			}
		});
	}

	/** runs a save whose file can't be written; returns whether it showed a dialog (and answers it) */
	private boolean failedSaveShowsADialog(final Runnable save) throws Exception {
		File file = File.createTempFile("zoo", ".tree");
		// A path under an ordinary file can never be created, so any write to it fails.
		setPaths(file.getPath() + "/under a file");
		final AtomicBoolean returned = new AtomicBoolean();
		try {
			// returned is set only if the save returns; a save stuck in a modal dialog never gets
			// there while the dialog is open.
			UI.display().asyncExec(() -> {
				save.run();
				returned.set(true);
			});
			// until the save returned or opened a dialog (a busy save runs a loop of its own meanwhile)
			UI.waitForShell(s -> returned.get() || s.getParent() instanceof Shell && !UI.buttons(s).isEmpty(), 30);
			// The save returned before any dialog showed.
			if (returned.get())
				return false;
			// The dialog is answered, so it does not block the next save.
			answer(null, "OK");
			return true;
		} finally {
			setPaths("");
			file.delete();
		}
	}

	@Test
	public void aFailedSaveIsNotReportedAsSaved() throws Exception {
		// All three saves must return without a dialog; the directory's popup save is picked by
		// position 3.
		assertFalse(failedSaveShowsADialog(() -> BigBlogZooView.getTree().getMenu().getItem(3).notifyListeners(SWT.Selection, new Event())));
		assertFalse(failedSaveShowsADialog(() -> action(myZoo, SaveCanalAction.class).run()));
		assertFalse(failedSaveShowsADialog(() -> action(zoo, SaveDirectoryAction.class).run()));
	}

	@Test
	public void spiderSearchWithNothingSelectedDoesNotFail() {
		UI.sync(new Callable<Object>() {
			public Object call() {
				BigBlogZooView.getViewer().setSelection(StructuredSelection.EMPTY);
				action(zoo, SpiderSearchAction.class).run();
				return null;
			}
		});
	}

	@Test
	public void saveWritesTheDirectoryToItsPath() throws Exception {
		addFeed(BigBlogZooView.getContentProvider(), BigBlogZooView.getViewer());
		// The directory save asks for confirmation, so its dialog is answered; the MyZoo save
		// below does not.
		assertTrue(saveAndReadBack(zoo, BigBlogZooView.getContentProvider(), BigBlogZooView.getViewer(), SaveDirectoryAction.class, true).contains("Fruit"));
	}

	@Test
	public void saveWritesMyZooToItsPath() throws Exception {
		addFeed(MyZooView.getContentProvider(), MyZooView.getTreeViewer());
		assertTrue(saveAndReadBack(myZoo, MyZooView.getContentProvider(), MyZooView.getTreeViewer(), MyZooSaveAction.class, false).contains("Fruit"));
	}

	@Test
	public void organiseOpensOnTheDirectoryTree() throws Exception {
		// Opens the organise wizard on the directory's root and takes the data of the first item
		// in the first Tree found in the wizard.
		runAction(zoo, BigBlogZooView.getViewer(), BigBlogZooView.getContentProvider().getRootNode(), OrganiseTreeAction.class);
		final Shell wizard = UI.waitForShell(new UI.ShellTest() {
			public boolean matches(Shell s) {
				return s.getParent() instanceof Shell && !UI.buttons(s).isEmpty();
			}
		}, 30);
		assertNotNull("no wizard", wizard);
		Object shown = UI.sync(new Callable<Object>() {
			public Object call() {
				return tree(wizard).getItem(0).getData();
			}
		});
		// Cancels first, so the wizard is closed even if the assertion below fails.
		answer(null, "Cancel");
		assertSame(BigBlogZooView.getContentProvider().getRootNode(), shown);
	}

	/**
	 * Depth-first search for the first Tree under the control; null if there is none.
	 */
	private Tree tree(Control control) {
		if (control instanceof Tree)
			return (Tree) control;
		if (control instanceof org.eclipse.swt.widgets.Composite)
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren())
				if (tree(child) != null)
					return tree(child);
		return null;
	}

	/** sends a drag and drop event to the drag source or drop target, as SWT does; returns it */
	private Event dnd(Widget widget, int eventType, TransferData type, TreeItem item, int detail, Object data) throws Exception {
		// DNDEvent is not public, so it is built by reflection; the drag source and drop target
		// listeners expect that class.
		Class<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent", true, DND.class.getClassLoader());
		Constructor<?> constructor = dndEvent.getDeclaredConstructor();
		constructor.setAccessible(true);
		Event event = (Event) constructor.newInstance();
		// Fills the transfer type, the list of types offered, and allows both move and copy.
		Object[] values = { type, new TransferData[] { type }, DND.DROP_MOVE | DND.DROP_COPY };
		String[] fields = { "dataType", "dataTypes", "operations" };
		for (int i = 0; i < fields.length; i++) {
			Field field = dndEvent.getDeclaredField(fields[i]);
			field.setAccessible(true);
			field.set(event, values[i]);
		}
		if (item != null) {
			Rectangle bounds = item.getBounds();
			// The point is one pixel into the item, halfway down its height, in display
			// coordinates as SWT reports them; with no item the point stays at 0,0.
			Point point = item.getParent().toDisplay(bounds.x + 1, bounds.y + bounds.height / 2);
			event.x = point.x;
			event.y = point.y;
		}
		event.item = item;
		event.detail = detail;
		event.data = data;
		// doit starts true, as SWT sends it; a listener clears it to refuse.
		event.doit = true;
		widget.notifyListeners(eventType, event);
		return event;
	}

	private Object transfer(String method, Object... args) throws Exception {
		// Two arguments pick the protected javaToNative(Object, TransferData), one picks
		// nativeToJava(TransferData); invoking on the CanalTransfer instance runs its overriding
		// code.
		Method m = ByteArrayTransfer.class.getDeclaredMethod(method, args.length == 2 ? new Class<?>[] { Object.class, TransferData.class } : new Class<?>[] { TransferData.class });
		m.setAccessible(true);
		return m.invoke(CanalTransfer.getInstance(), args);
	}

	/** drags the node from one tree onto a node of another (null: onto empty space), as SWT does; returns the drop's operation */
	private int drag(final TreeViewer from, final NewCanalNode node, final TreeViewer to, final NewCanalNode onto, final int operation) {
		return UI.sync(new Callable<Integer>() {
			public Integer call() throws Exception {
				// Only the first supported type is offered, and it is used for every event of the
				// drag.
				TransferData type = CanalTransfer.getInstance().getSupportedTypes()[0];
				from.setSelection(new StructuredSelection(node));
				Widget source = (Widget) from.getTree().getData(DND.DRAG_SOURCE_KEY);
				// The drag source must accept the selection, or no drag would start.
				assertTrue(dnd(source, DND.DragStart, type, null, 0, null).doit);
				// The data set on DragSetData is turned into native form and read back, as between
				// two widgets; the result is what the drop receives.
				transfer("javaToNative", dnd(source, DND.DragSetData, type, null, 0, null).data, type);
				Object nodes = transfer("nativeToJava", type);
				Widget target = (Widget) to.getTree().getData(DND.DROP_TARGET_KEY);
				// A null target node means a drop on empty space, with no item under the point.
				TreeItem item = onto == null ? null : (TreeItem) to.testFindItem(onto);
				dnd(target, DND.DragEnter, type, item, operation, null);
				dnd(target, DND.DragOver, type, item, operation, null);
				// A DROP_NONE from DropAccept skips the Drop; otherwise the Drop's detail is the
				// outcome, passed to DragEnd so the source can act on it.
				int done = dnd(target, DND.DropAccept, type, item, operation, null).detail;
				if (done != DND.DROP_NONE)
					done = dnd(target, DND.Drop, type, item, operation, nodes).detail;
				dnd(source, DND.DragEnd, type, null, done, null);
				return done;
			}
		});
	}

	@Test
	public void draggingADirectoryFeedIntoAMyZooFolderCopiesIt() throws Exception {
		final NewCanalNode url = addFeed(BigBlogZooView.getContentProvider(), BigBlogZooView.getViewer());
		final NewCanalNode zooFolder = (NewCanalNode) addFeed(MyZooView.getContentProvider(), MyZooView.getTreeViewer()).getParent().getParent();
		// The directory's feed node is moved onto the MyZoo folder made by the second addFeed.
		drag(BigBlogZooView.getViewer(), (NewCanalNode) url.getParent(), MyZooView.getTreeViewer(), zooFolder, DND.DROP_MOVE);
		NewCanalNode copy = lastChild(MyZooView.getContentProvider(), zooFolder);
		// The folder already held the feed from addFeed, so the copy makes two.
		assertEquals(2, children(MyZooView.getContentProvider(), zooFolder).length);
		assertEquals("Fruit", copy.getKey());
		assertEquals(feed, children(MyZooView.getContentProvider(), copy)[0].getKey());
		// a move into MyZoo leaves the directory's feed in place
		assertNotNull(url.getParent().getParent());
	}

	@Test
	public void aDropOntoEmptySpaceIsRefused() throws Exception {
		NewCanalNode url = addFeed(BigBlogZooView.getContentProvider(), BigBlogZooView.getViewer());
		assertEquals(DND.DROP_NONE, drag(BigBlogZooView.getViewer(), (NewCanalNode) url.getParent(), MyZooView.getTreeViewer(), null, DND.DROP_MOVE));
	}

	@Test
	public void copyingAFeedWithoutChildrenIntoTheDirectoryAddsIt() throws Exception {
		final NewCanalNode folder = (NewCanalNode) addFeed(BigBlogZooView.getContentProvider(), BigBlogZooView.getViewer()).getParent().getParent();
		// A type 26 node without children, linked at MyZoo's root and dragged as a copy into the
		// directory folder.
		final NewCanalNode search = new NewCanalNode("a search", 26);
		UI.sync(new Callable<Object>() {
			public Object call() {
				MyZooView.getContentProvider().linkNodes(MyZooView.getContentProvider().getRootNode(), search);
				MyZooView.getTreeViewer().refresh();
				return null;
			}
		});
		assertEquals(DND.DROP_COPY, drag(MyZooView.getTreeViewer(), search, BigBlogZooView.getViewer(), folder, DND.DROP_COPY));
		assertEquals(2, children(BigBlogZooView.getContentProvider(), folder).length);
	}

	@Test
	public void aFeedAlreadyInTheDirectoryIsNotDroppedIntoIt() throws Exception {
		final NewCanalNode folder = (NewCanalNode) addFeed(BigBlogZooView.getContentProvider(), BigBlogZooView.getViewer()).getParent().getParent();
		final NewCanalNode feedNode = (NewCanalNode) addFeed(MyZooView.getContentProvider(), MyZooView.getTreeViewer()).getParent();
		// The MyZoo feed gets location 6, and its URL is put in the directory's static urlSet.
		feedNode.setLocation(6);
		BigBlogZooView.urlSet.put(feed, "folder");
		final AtomicInteger done = new AtomicInteger(-1);
		// the drop shows where the feed is: it is dragged on a thread of its own while the dialogs are answered here,
		// until the drop is over (a job of an earlier test may show one of its own meanwhile)
		Thread dropping = new Thread(() -> done.set(drag(MyZooView.getTreeViewer(), feedNode, BigBlogZooView.getViewer(), folder, DND.DROP_MOVE)));
		try {
			dropping.start();
			// Answers up to five dialogs, waiting 1 s after each for the drop thread to finish.
			for (int i = 0; i < 5 && dropping.isAlive(); i++) {
				answer(null, "OK");
				dropping.join(1000);
			}
		} finally {
			// urlSet is static, so the entry is removed even when the drop fails.
			BigBlogZooView.urlSet.remove(feed);
		}
		assertEquals(DND.DROP_NONE, done.get());
		// The folder still holds only its own feed.
		assertEquals(1, children(BigBlogZooView.getContentProvider(), folder).length);
	}
}
