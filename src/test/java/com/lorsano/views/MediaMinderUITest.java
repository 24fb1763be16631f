/*
 * Drives MediaMinderView's actions and wizards on the UI thread while this thread waits. It checks
 * the saved minder files, the tree nodes, and how often a local HTTP server's feed was fetched.
 * Actions that open a dialog are posted with asyncExec after shells() records the open shells, so
 * newDialog can find the new shell by the class of its data; other steps run in UI.sync. addMinder
 * and addHit build tree nodes directly, and the waits poll in 100 ms steps for a fixed number of
 * tries.
 */
package com.lorsano.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.dialogs.EditIgnoreListDialog;
import com.lorsano.library.Library;
import com.lorsano.mediaminder.MediaMinderCatcher;
import com.lorsano.mediaminder.SerialMediaMinder;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Reader;
import com.lorsano.utils.RegEx;
import com.lorsano.utils.Writer;
import com.lorsano.wizards.CreateMediaMinderWizardSearchCanalSelectionPage;
import com.lorsano.wizards.CreateMediaMinderWizardTreeSelectionPage;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import framework.UI;

/** The media minder's jobs as a user runs them in MediaMinderView */
public class MediaMinderUITest {

	@Test
	public void aMinderMadeWithTheWizardIsSavedShownScansItsFeedAndFilesHits() throws Exception {
		// Incremented by the server on each request to /feed.xml, so a value above 0 proves the
		// minder scanned it.
		final AtomicInteger fetched = new AtomicInteger();
		HttpServer server = serveFeed(fetched);
		final File file = tempFile();
		final String feedUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml";
		try {
			final MediaMinderView view = openView();
			Set<Shell> before = shells();
			final AtomicInteger ended = new AtomicInteger();
			// ended counts the action's return, which comes only after the wizard it opens has
			// closed.
			UI.display().asyncExec(() -> { new AddMediaMinderAction(view, "").run(); ended.incrementAndGet(); });
			Shell shell = newDialog(before, WizardDialog.class);
			UI.sync(() -> {
				WizardDialog dialog = (WizardDialog) shell.getData();
				CanalContentProvider feeds = CreateMediaMinderWizardTreeSelectionPage.getRightContentProvider();
				// The feed is linked into the wizard's right-hand tree, and both selection pages
				// are marked complete so Finish is enabled without visiting them.
				feeds.linkNodes(feeds.getRootNode(), new NewCanalNode(feedUrl, 60));
				CreateMediaMinderWizardSearchCanalSelectionPage.markComplete();
				CreateMediaMinderWizardTreeSelectionPage.markPageComplete();
				// On the third page the first text field holds the minder's file path and the
				// second its keywords.
				List<Text> texts = texts(dialog.getCurrentPage().getWizard().getPages()[2]);
				texts.get(0).setText(file.getPath());
				texts.get(1).setText("keyword");
				finish(shell);
				return null;
			});
			// Waits up to 200 × 100 ms, 20 s, for the first fetch.
			for (int i = 0; i < 200 && fetched.get() == 0; i++)
				Thread.sleep(100);
			assertTrue("the feed was not scanned", fetched.get() > 0);
			assertEquals("the add action did not end", 1, ended.get());
			// The view's node map is keyed by the minder's file path.
			final NewCanalNode minder = UI.sync(() -> (NewCanalNode) MediaMinderView.getNodeMap().get(file.getPath()));
			assertTrue(minder.getParent() == MediaMinderView.getContentProvider().getRootNode());
			assertArrayEquals(new String[] { "keyword" }, Reader.loadMediaMinder(file.getPath()).getKeywords());

			// a match of the scan, handed on as RomeFeedMMThread does
			Pattern pattern = RegEx.compile(new String[] { "keyword" }, false, false, false)[0];
			// The match is fed straight to a MediaMinderCatcher for this minder, and the hit
			// should appear under it in the tree.
			new MediaMinderCatcher(minder).processMatch("Alpha keyword news", feedUrl, "http://127.0.0.1/alpha",
					"", minder, "keyword", pattern.toString(), "", false, new ArticleObject(), null, null);
			NewCanalNode hit = null;
			// Up to 50 × 100 ms for the hit to appear as the first leaf under the minder's first
			// child.
			for (int i = 0; i < 50 && hit == null; i++) {
				Thread.sleep(100);
				hit = UI.sync(() -> minder.getChildCount() == 0 ? null
						: (NewCanalNode) ((NewCanalNode) minder.getChildAt(0)).getFirstLeaf());
			}
			assertEquals("Alpha keyword news", hit.getKey());
			assertEquals("http://127.0.0.1/alpha", hit.getData());
			assertEquals(feedUrl, hit.getXmlsource());
			// The hit's parent is keyed by the keyword that matched, with the minder above it.
			assertEquals("keyword", ((NewCanalNode) hit.getParent()).getKey());
		} finally {
			server.stop(0);
			file.delete();
		}
	}

	@Test
	public void theWizardsRemoveButtonTakesTheSelectedFeedOutOfTheMinder() throws Exception {
		final MediaMinderView view = openView();
		Set<Shell> before = shells();
		UI.display().asyncExec(() -> new AddMediaMinderAction(view, "").run());
		final Shell shell = newDialog(before, WizardDialog.class);
		String[] left = UI.sync(() -> {
			WizardDialog dialog = (WizardDialog) shell.getData();
			CanalContentProvider feeds = CreateMediaMinderWizardTreeSelectionPage.getRightContentProvider();
			feeds.linkNodes(feeds.getRootNode(), new NewCanalNode("http://127.0.0.1:9/a", 60));
			feeds.linkNodes(feeds.getRootNode(), new NewCanalNode("http://127.0.0.1:9/b", 60));
			// The second wizard page holds the feed trees; showing it creates its controls.
			IWizardPage page = dialog.getCurrentPage().getWizard().getPages()[1];
			dialog.showPage(page);
			Tree right = null;
			// The last Tree among the page's children is taken as the right-hand tree.
			for (Control c : ((Composite) page.getControl()).getChildren())
				if (c instanceof Tree)
					right = (Tree) c;
			// the user opens the top of the right tree and selects the first feed
			org.eclipse.swt.widgets.Event expand = new org.eclipse.swt.widgets.Event();
			// Sending Expand for the top item lets the tree fill its children, which must exist
			// before the first feed can be selected.
			expand.item = right.getItem(0);
			right.notifyListeners(SWT.Expand, expand);
			right.setSelection(right.getItem(0).getItem(0));
			// Every Button on the page gets a Selection event; after that only the second feed, b,
			// must remain in the page's node names.
			for (Control c : ((Composite) page.getControl()).getChildren())
				if (c instanceof Button)
					c.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
			String[] names = ((CreateMediaMinderWizardTreeSelectionPage) page).getNodeNames();
			// The names are read before the shell closes, while the page still exists.
			shell.close();
			return names;
		});
		assertArrayEquals(new String[] { "http://127.0.0.1:9/b" }, left);
	}

	@Test
	public void editingAMinderOpensItsSavedOptionsAndSavesTheChanges() throws Exception {
		final File file = tempFile();
		try {
			SerialMediaMinder saved = new SerialMediaMinder(new CanalGraph(5), new CanalGraph(4));
			saved.setName(file.getPath());
			saved.setKeywords(new String[] { "old" });
			saved.setIntervalUnit(1);
			// The save must succeed, since the edit wizard is expected to open with the options
			// read from this file.
			assertTrue(Writer.saveMinder(saved, file.getPath()));
			final MediaMinderView view = openView();
			// The minder is added switched off.
			final NewCanalNode minder = addMinder(file.getPath(), false);
			UI.sync(() -> {
				MediaMinderView.getTreeViewer().setSelection(new StructuredSelection(minder), true);
				return null;
			});
			Set<Shell> before = shells();
			UI.display().asyncExec(() -> new EditMediaMinderAction(view, "").run());
			Shell shell = newDialog(before, WizardDialog.class);
			UI.sync(() -> {
				List<Text> texts = texts(((WizardDialog) shell.getData()).getCurrentPage().getWizard().getPages()[2]);
				assertEquals(file.getPath(), texts.get(0).getText());
				assertEquals("old", texts.get(1).getText());
				// The comma-separated text is expected to be saved as the two keywords 'new' and
				// 'newer'.
				texts.get(1).setText("new,newer");
				finish(shell);
				return null;
			});
			// The file is read only after the wizard shell is disposed, or after 5 s of waiting.
			waitUntilClosed(shell);
			assertArrayEquals(new String[] { "new", "newer" }, Reader.loadMediaMinder(file.getPath()).getKeywords());
		} finally {
			file.delete();
		}
	}

	@Test
	public void runningASavedMinderScansItsFeeds() throws Exception {
		final AtomicInteger fetched = new AtomicInteger();
		HttpServer server = serveFeed(fetched);
		final File file = tempFile();
		try {
			CanalGraph feeds = new CanalGraph(4);
			// The feed is added under the graph's top node, and that graph is passed to the saved
			// minder as its feeds.
			feeds.addNode(feeds.getTop(), new NewCanalNode("http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml", 60));
			SerialMediaMinder saved = new SerialMediaMinder(new CanalGraph(5), feeds);
			saved.setName(file.getPath());
			saved.setKeywords(new String[] { "keyword" });
			saved.setCheckInterval(1);
			saved.setMaxHits(10);
			assertTrue(Writer.saveMinder(saved, file.getPath()));
			final MediaMinderView view = openView();
			final NewCanalNode minder = addMinder(file.getPath(), false);
			select(minder);
			// Running the selected minder must lead, within 20 s, to a request for its feed.
			UI.sync(() -> { new RunMediaMinderAction(view, "").run(); return null; });
			for (int i = 0; i < 200 && fetched.get() == 0; i++)
				Thread.sleep(100);
			assertTrue("the feed was not scanned", fetched.get() > 0);
		} finally {
			server.stop(0);
			file.delete();
		}
	}

	@Test
	public void deletingIsRefusedWhileAMinderRunsAndThenRemovesTheSelectedHit() throws Exception {
		final MediaMinderView view = openView();
		// The minder is switched on, so the first delete is expected to be refused with a message
		// dialog while the hit stays in the tree.
		final NewCanalNode minder = addMinder("delete-minder", true);
		final NewCanalNode hit = addHit(minder, "Delete me", "http://127.0.0.1/delete");
		select(hit);
		Set<Shell> before = shells();
		UI.display().asyncExec(() -> new DeleteMediaMinderAction(view, "").run());
		close(newDialog(before, MessageDialog.class));
		assertTrue(UI.sync(() -> hit.getParent() != null));

		// the scans end: every minder goes off
		for (Object name : UI.sync(() -> new ArrayList<Object>(MediaMinderView.getNodeMap().keySet())))
			MediaMinderView.refreshMinder((String) name);
		select(hit);
		UI.display().asyncExec(() -> new DeleteMediaMinderAction(view, "").run());
		// The second delete is posted, and the hit's parent is polled for up to 5 s.
		for (int i = 0; i < 50 && UI.sync(() -> hit.getParent() != null); i++)
			Thread.sleep(100);
		assertFalse(minder.isOn());
		assertTrue("hit not removed", UI.sync(() -> hit.getParent() == null));
	}

	@Test
	public void aHitOpensAndItsFeedCanBeIgnoredAndTheIgnoreListEdited() throws Exception {
		final MediaMinderView view = openView();
		final NewCanalNode minder = addMinder("open-minder", false);
		final NewCanalNode hit = addHit(minder, "Open me", "http://127.0.0.1:9/open");
		select(hit);
		// Opening the hit must put its link into the library.
		UI.sync(() -> { new MediaMinderItemAction(view).run(); return null; });
		assertTrue(Library.isLibrary("http://127.0.0.1:9/open"));

		Set<Shell> before = shells();
		UI.display().asyncExec(() -> {
			// The tree's context menu item is found by its exact label and selected; the
			// confirming message dialog is then closed.
			for (MenuItem item : MediaMinderView.getTree().getMenu().getItems())
				if ("Ignore this Feed".equals(item.getText()))
					item.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		});
		close(newDialog(before, MessageDialog.class));
		assertTrue(Library.isIgnored(hit.getXmlsource()));

		before = shells();
		UI.display().asyncExec(() -> new EditIgnoreListAction(view, "").run());
		// The ignore-list dialog only needs to open; it is closed at once.
		close(newDialog(before, EditIgnoreListDialog.class));
	}

	@Test
	public void savingWritesTheMindersToTheirFile() throws Exception {
		final File file = tempFile();
		try {
			final MediaMinderView view = openView();
			addMinder("saved-minder", false);
			// a save that can't write its file shows no dialog
			CanalContentProvider.setMediaMinderPath(file.getPath() + "/under a file");
			Set<Shell> before = shells();
			AtomicBoolean ended = new AtomicBoolean();
			UI.display().asyncExec(() -> { new SaveMediaMindersAction(view, "").run(); ended.set(true); });
			// Once the action has ended, any shell satisfies the test, so the wait stops early
			// either way; reported is true when it stopped on a new message dialog while the
			// action was still running.
			Shell shown = UI.waitForShell(s -> ended.get() || !before.contains(s) && s.getData() instanceof MessageDialog, 10);
			boolean reported = !ended.get();
			if (reported)
				close(shown);
			assertFalse("a failed save was reported", reported);
			CanalContentProvider.setMediaMinderPath(file.getPath());
			UI.display().asyncExec(() -> new SaveMediaMindersAction(view, "").run());
			// A save to a writable path is expected to show a message dialog, which is closed
			// before the file is read.
			close(newDialog(before, MessageDialog.class));
			CanalGraph graph = Reader.loadCanalGraph(file.getPath(), 3);
			boolean found = false;
			for (NewCanalNode n : graph.getChildNodes(graph.getTop()))
				found |= n.getKey().equals("saved-minder");
			assertTrue(found);
		} finally {
			// The minder path is reset in finally, so later tests don't save into the deleted temp
			// file.
			CanalContentProvider.setMediaMinderPath("");
			file.delete();
		}
	}

	private static HttpServer serveFeed(final AtomicInteger fetched) throws Exception {
		// The item's pubDate is the current time, written in the RFC 822 form RSS uses, with
		// US-English day and month names.
		String date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date());
		final byte[] body = ("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Test</title>"
				+ "<link>http://127.0.0.1/</link><description>local</description><item><title>Alpha keyword news"
				+ "</title><link>http://127.0.0.1/alpha</link><description>text</description><pubDate>" + date
				+ "</pubDate></item></channel></rss>").getBytes("UTF-8");
		// Port 0 lets the system pick a free port, which the callers read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/feed.xml", exchange -> {
			fetched.incrementAndGet();
			exchange.getResponseHeaders().add("Content-Type", "application/rss+xml");
			// The exact body length is sent as the content length.
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		return server;
	}

	private static File tempFile() throws Exception {
		// The file is deleted at once, so callers get a unique path that does not exist yet.
		File file = File.createTempFile("minder", ".mm");
		file.delete();
		return file;
	}

	private static MediaMinderView openView() {
		return UI.sync(() -> (MediaMinderView) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage().showView("com.lorsano.views.MediaMinderView"));
	}

	/** a minder node as CreateMediaMinderRunnable adds it */
	private static NewCanalNode addMinder(final String name, final boolean on) {
		return UI.sync(() -> {
			NewCanalNode minder = new NewCanalNode(name, 95);
			minder.setOn(on);
			// The node map is keyed by the name given, just as the wizard test keys a minder by
			// its file path.
			MediaMinderView.getNodeMap().put(name, minder);
			MediaMinderView.getContentProvider().linkNodes(MediaMinderView.getContentProvider().getRootNode(), minder);
			// The viewer is refreshed so the new node can be selected.
			MediaMinderView.getTreeViewer().refresh();
			return minder;
		});
	}

	/** a hit as MediaMinderCatcher files it */
	private static NewCanalNode addHit(final NewCanalNode minder, final String title, final String link) {
		return UI.sync(() -> {
			// Hits sit under a category node below the minder, the same two levels the wizard test
			// reads.
			NewCanalNode category = new NewCanalNode("category", 0);
			MediaMinderView.getContentProvider().linkNodes(minder, category);
			NewCanalNode hit = new NewCanalNode(title, 80, link);
			// The feed source is derived from the title's hash, so hits with different titles get
			// different sources.
			hit.setXmlsource("http://127.0.0.1:9/feed-" + title.hashCode());
			MediaMinderView.getContentProvider().linkNodes(category, hit);
			MediaMinderCatcher.putArticle(title, new ArticleObject());
			MediaMinderView.getTreeViewer().refresh();
			return hit;
		});
	}

	private static void select(final NewCanalNode node) {
		UI.sync(() -> {
			MediaMinderView.getTreeViewer().setSelection(new StructuredSelection(node), true);
			return null;
		});
	}

	/**
	 * A snapshot of the open shells, taken on the UI thread before an action opens a dialog.
	 */
	private static Set<Shell> shells() {
		return UI.sync(() -> new HashSet<Shell>(Arrays.asList(UI.display().getShells())));
	}

	/** waits for a dialog of the type that was not open before */
	private static Shell newDialog(final Set<Shell> before, final Class<?> type) throws InterruptedException {
		// The shell must be new since the snapshot, and its data must be an instance of the given
		// dialog class.
		Shell shell = UI.waitForShell(s -> !before.contains(s) && type.isInstance(s.getData()), 10);
		assertNotNull("no " + type.getSimpleName(), shell);
		return shell;
	}

	private static void close(final Shell shell) {
		UI.sync(() -> { shell.close(); return null; });
	}

	private static void waitUntilClosed(Shell shell) throws InterruptedException {
		// Polls for up to 50 × 100 ms and returns even if the shell is still open.
		for (int i = 0; i < 50 && !UI.sync(() -> shell.isDisposed()); i++)
			Thread.sleep(100);
	}

	/**
	 * Text fields are returned in the page's child order, which the tests index as path first and
	 * keywords second.
	 */
	private static List<Text> texts(IWizardPage page) {
		List<Text> texts = new ArrayList<Text>();
		for (Control c : ((Composite) page.getControl()).getChildren())
			if (c instanceof Text)
				texts.add((Text) c);
		return texts;
	}

	private static void finish(Shell shell) {
		// JFace dialogs keep a button's id as its data, so Finish is found by FINISH_ID and
		// pressed.
		for (Button b : UI.buttons(shell))
			if (Integer.valueOf(IDialogConstants.FINISH_ID).equals(b.getData()))
				UI.press(b);
	}
}
