/*
 * Shows the directory graph held by one static CanalContentProvider in a JFace tree, and exposes
 * that tree and its state through static members so other classes can reach them without a view
 * reference. createPartControl builds the viewer, loads the graph through reloadTree, then wires
 * listeners, drag and drop, the pop-up menu and the toolbar and menu actions. The static viewer
 * and parent are set only there, so the static helpers that use them need createPartControl to
 * have run first.
 */
package com.lorsano.views;

import com.lorsano.actions.AddBookmarkAction;
import com.lorsano.actions.AddFeedAction;
import com.lorsano.actions.CleanTreeAction;
import com.lorsano.actions.FeedSearchAction;
import com.lorsano.actions.NewsSpiderAction;
import com.lorsano.actions.OpenFileAction;
import com.lorsano.actions.QuickExpandAction;
import com.lorsano.actions.SpiderSearchAction;
import com.lorsano.actions.SyncAction;
import com.lorsano.dnd.CanalDragListener;
import com.lorsano.dnd.CanalTransfer;
import com.lorsano.dnd.CanalTreeDropAdapter;
import com.lorsano.filehandling.NamingService;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.CanalTreeLabelProvider;

import gnu.trove.TLongLongHashMap;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The feed directory: folders, feeds and, once a feed is expanded, its articles<br>
 * <p>
 * The graph (type 0) is loaded from the graph path of
 * {@link CanalContentProvider}; its state is static, for the actions,
 * listeners and jobs that reach it<br>
 */
public class BigBlogZooView extends ViewPart {

	static Logger log = Logger.getLogger(BigBlogZooView.class.getName());

	public static Composite parent;
	public static boolean flowFlag = false;
	public static boolean halted = false;
	public static HashMap urlSet = new HashMap();
	public static NamingService ns = new NamingService();

	private static final CanalContentProvider ccp = new CanalContentProvider();
	/**
	 * Set by each constructor, so it names the view constructed last; dispose clears it only for
	 * that same view.
	 */
	private static BigBlogZooView instance;
	private static TreeViewer viewer;
	private static CanalTreeDropAdapter dropAdapter;
	/**
	 * Cleared by reloadTree just before the matching loop runs and read back through isDone and
	 * isFinished.
	 */
	private static boolean done;
	private static boolean finished;
	private static boolean busy;
	private static boolean closed;
	private static boolean dirty;
	/**
	 * Keyed by long and reached only through the synchronized static accessors at the end of the
	 * class.
	 */
	private static final TLongLongHashMap lastFetched = new TLongLongHashMap();
	private static final TLongLongHashMap publicationStamps = new TLongLongHashMap();

	private Action doubleClickAction;

	public BigBlogZooView() {
		instance = this;
	}

	public void createPartControl(Composite parentComposite) {
		// parent must be set before reloadTree, which takes its display from it for the busy
		// indicator.
		parent = parentComposite;
		closed = false;

		viewer = new TreeViewer(parentComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(ccp);
		viewer.setLabelProvider(new CanalTreeLabelProvider());
		// Hash lookup lets the viewer find an element's item by equals and hashCode instead of
		// searching the tree.
		viewer.setUseHashlookup(true);

		// Runs before the drop adapter exists, so reloadTree skips its adapter update on this
		// first load; the adapter is given the loaded graph directly when it is made below.
		reloadTree();

		viewer.getTree().addTreeListener(new TreeExpansionAdapter(this, parentComposite));
		doubleClickAction = new OpenNodeAction(this, "Open in Browser");
		viewer.addDoubleClickListener(new BigZooDoubleClickListener(this));
		getSite().getPage().addPartListener(new BigZooPartListener(this));

		int operations = DND.DROP_MOVE | DND.DROP_COPY;
		Transfer[] transfers = new Transfer[] { CanalTransfer.getInstance() };
		// Dragging from this tree and dropping onto it both use the one CanalTransfer format and
		// allow move or copy.
		viewer.addDragSupport(operations, transfers, new CanalDragListener(viewer, ccp, false));
		dropAdapter = new CanalTreeDropAdapter(viewer, ccp.getCanalGraph());
		viewer.addDropSupport(operations, transfers, dropAdapter);

		new PopUpCreator().createMenu(parentComposite, ccp, viewer, this, 0, null);
		makeActions(parentComposite);
	}

	private void makeActions(Composite comp) {
		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		IMenuManager menu = getViewSite().getActionBars().getMenuManager();

		Action addFeed = new AddFeedAction(this, viewer, ccp, 0);
		addFeed.setText("Add Feed...");
		toolBar.add(addFeed);
		// A second OpenNodeAction, separate from the double-click one, for the toolbar.
		Action openNode = new OpenNodeAction(this, "Open in Browser");
		toolBar.add(openNode);
		Action showDate = new ShowNodeDateAction(this, "Show Date");
		menu.add(showDate);
		Action quickExpand = new QuickExpandAction(this, viewer);
		quickExpand.setText("Quick Expand");
		menu.add(quickExpand);
		toolBar.add(new OrganiseTreeAction(this, "Organise..."));
		Action bookmark = new AddBookmarkAction(comp, viewer);
		bookmark.setText("Bookmark");
		menu.add(bookmark);
		Action find = new FeedSearchAction(comp, ccp);
		find.setText("Find Feeds...");
		menu.add(find);
		Action search = new SpiderSearchAction(this, viewer, comp, ccp, 0);
		search.setText("Search Feeds...");
		menu.add(search);
		Action spider = new NewsSpiderAction(this, 0);
		spider.setText("News Spider");
		menu.add(spider);
		Action clean = new CleanTreeAction(this, 0);
		clean.setText("Clean Tree");
		menu.add(clean);
		Action sync = new SyncAction(this, viewer, comp, ccp);
		sync.setText("Synchronise");
		menu.add(sync);
		Action open = new OpenFileAction(viewer, comp, ccp, 0, this);
		open.setText("Open...");
		menu.add(open);
		Action save = new SaveDirectoryAction(this, "Save");
		// The same save action sits on both the toolbar and the menu.
		toolBar.add(save);
		menu.add(save);
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public void dispose() {
		// Only the current view clears the statics, so disposing an older view does not wipe the
		// references of a newer one.
		if (instance == this) {
			instance = null;
			viewer = null;
		}
		super.dispose();
	}

	/** The directory graph */
	public CanalGraph getLibraryGraph() {
		return ccp.getCanalGraph();
	}

	public CanalGraph getTreeModel() {
		return ccp.getCanalGraph();
	}

	/** Expands the item and all items below it, without fetching feeds */
	public void expandItem(TreeItem item) {
		viewer.expandToLevel(item.getData(), AbstractTreeViewer.ALL_LEVELS);
	}

	public static CanalContentProvider getContentProvider() {
		return ccp;
	}

	public static CanalContentProvider getCanalContentProvider() {
		return ccp;
	}

	static Action getDoubleClickAction(BigBlogZooView view) {
		return view.doubleClickAction;
	}

	public static BigBlogZooView getInstance() {
		return instance;
	}

	public static BigBlogZooView getDefault() {
		return instance;
	}

	public static BigBlogZooView getActiveView() {
		return instance;
	}

	/** Opens the view in the active page, from any thread */
	public static void openView() {
		// syncExec lets any thread call this; the caller blocks until the display thread has tried
		// to show the view, and a failure is only logged.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
							.showView(BigBlogZooView.class.getName());
				} catch (PartInitException e) {
					log.error(e);
				}
			}
		});
	}

	public static void createInstance() {
		openView();
	}

	public static void createViewer() {
		openView();
	}

	public static TreeViewer getViewer() {
		return viewer;
	}

	public static Tree getTree() {
		return viewer.getTree();
	}

	/** The selected item, or the top item when nothing is selected */
	public static TreeItem getSelectedItem() {
		// Returns the first item in the tree's selection order; with an empty selection it falls
		// back to the item at index 0.
		TreeItem[] items = viewer.getTree().getSelection();
		if (items.length > 0)
			return items[0];
		return viewer.getTree().getItem(0);
	}

	public static void handleNoResults() {
		MessageDialog.openInformation(parent.getShell(), "Feed",
				"The feed could not be read or has no articles.");
	}

	public static boolean isDone() {
		return done;
	}

	public static void setDone(boolean b) {
		done = b;
	}

	public static boolean isFinished() {
		return finished;
	}

	public static void setFinished(boolean b) {
		finished = b;
	}

	public static void setBusy(boolean b) {
		busy = b;
	}

	public static void setClosed(boolean b) {
		closed = b;
	}

	public static void setDirty(boolean b) {
		dirty = b;
	}

	public static void setChanged(boolean b) {
		setDirty(b);
	}

	/** Forgets the lookup map and the expanded state of the tree */
	public static void resetTree() {
		// A fresh map is assigned rather than the old one cleared, so a caller still holding the
		// old map keeps its entries; collapseAll changes only what is expanded and leaves the
		// graph loaded.
		urlSet = new HashMap();
		viewer.collapseAll();
	}

	/**
	 * Loads the graph from its path ({@link LoadGraphLoop}), then builds
	 * the lookup map of its feeds ({@link LookupMapLoop})
	 */
	public static void reloadTree() {
		// Each flag is cleared just before its loop, and each loop gets its own new one-element
		// counter. BusyIndicator.showWhile runs the loop on the calling thread with a busy cursor,
		// so the lookup map is built only after the graph load returns.
		setFinished(false);
		BusyIndicator.showWhile(parent.getDisplay(), new LoadGraphLoop(new int[1]));
		setDone(false);
		BusyIndicator.showWhile(parent.getDisplay(), new LookupMapLoop(new int[1]));
		// Points the drop adapter at the graph the provider holds now, so drops land in the graph
		// just loaded; before createPartControl makes the adapter it is null and skipped.
		if (dropAdapter != null)
			dropAdapter.setCg(ccp.getCanalGraph());
	}

	/**
	 * Class-level synchronization serialises access to both maps from worker threads and the
	 * display thread alike.
	 */
	public static synchronized long getLastFetched(long key) {
		return lastFetched.get(key);
	}

	public static synchronized void setLastFetched(long key, long time) {
		lastFetched.put(key, time);
	}

	public static synchronized long getPublicationStamp(long key) {
		return publicationStamps.get(key);
	}

	public static synchronized void setPublicationStamp(long key, long time) {
		publicationStamps.put(key, time);
	}
}
