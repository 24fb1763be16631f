/*
 * Shows and edits the user's own feed graph in a checkbox tree. createPartControl loads the graph
 * into the static content provider, then builds the viewer, editor, listeners, drag and drop,
 * popup menu and actions; the static fields keep these reachable from actions and other views.
 * addBookmark and showNode add deep copies of foreign nodes under the root. Each first makes sure
 * the view exists through openView, then sets the dirty flag and refreshes.
 */
package com.lorsano.views;

import com.lorsano.actions.AddFeedAction;
import com.lorsano.actions.CleanTreeAction;
import com.lorsano.actions.EmailSelectionAction;
import com.lorsano.actions.NewsSpiderAction;
import com.lorsano.actions.OpenFileAction;
import com.lorsano.actions.SpiderSearchAction;
import com.lorsano.dnd.CanalDragListener;
import com.lorsano.dnd.CanalTransfer;
import com.lorsano.dnd.CanalTreeDropAdapter;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.CanalTreeLabelProvider;

import java.util.Enumeration;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The user's own feeds: folders, feeds, podcasts and videos with their articles<br>
 * <p>
 * The graph (type 6) is loaded from the search wizard path of
 * {@link CanalContentProvider}; its state is static, for the actions and
 * listeners that reach it<br>
 */
public class MyZooView extends ViewPart {

	private static final CanalContentProvider ccp = new CanalContentProvider();
	private static Composite composite;
	private static CheckboxTreeViewer treeViewer;
	private static boolean closed;
	private static boolean dirty;
	private static boolean refreshed;

	/**
	 * Only per-instance state; other classes reach it through getTreeEditor with the view.
	 */
	private TreeEditor treeEditor;

	public void createPartControl(Composite parent) {
		composite = parent;
		closed = false;

		treeViewer = new CheckboxTreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		// Loaded before setInput, which hands the viewer whatever getCanalGraph returns at that
		// moment.
		ccp.loadZooGraphFromPrefs();
		treeViewer.setContentProvider(ccp);
		treeViewer.setLabelProvider(new CanalTreeLabelProvider());
		// Hash lookup lets the viewer map nodes to tree items through their equals and hashCode.
		treeViewer.setUseHashlookup(true);
		treeViewer.setInput(ccp.getCanalGraph());
		treeViewer.expandToLevel(1);

		treeEditor = new TreeEditor(treeViewer.getTree());
		treeEditor.horizontalAlignment = SWT.LEFT;
		treeEditor.grabHorizontal = true;

		treeViewer.getTree().addTreeListener(new CanalTreeListener(this, parent));
		treeViewer.addDoubleClickListener(new MyZooDoubleClickListener(this, new OpenOrExpandAction(this)));
		getSite().getPage().addPartListener(new MyZooPartListener(this));

		// Drag and drop share one operation mask and transfer, so nodes dragged from this tree can
		// be moved or copied back into it.
		int operations = DND.DROP_MOVE | DND.DROP_COPY;
		Transfer[] transfers = new Transfer[] { CanalTransfer.getInstance() };
		treeViewer.addDragSupport(operations, transfers, new CanalDragListener(treeViewer, ccp, false));
		treeViewer.addDropSupport(operations, transfers, new CanalTreeDropAdapter(treeViewer, ccp.getCanalGraph()));

		// Type 6 selects this view's popup items in PopUpCreator.
		new PopUpCreator().createMenu(parent, ccp, treeViewer, this, 6, null);
		makeActions(parent);
	}

	private void makeActions(Composite comp) {
		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		IMenuManager menu = getViewSite().getActionBars().getMenuManager();

		// The 6 passed to these actions is the same view type as the popup menu's.
		Action addFeed = new AddFeedAction(this, treeViewer, ccp, 6);
		addFeed.setText("Add Feed...");
		toolBar.add(addFeed);
		toolBar.add(new DeleteNodeAction(this, "Delete"));
		// Save appears twice: the toolbar uses MyZooSaveAction, the menu SaveCanalAction.
		toolBar.add(new MyZooSaveAction(this, "Save"));
		menu.add(new SaveCanalAction(this, "Save"));
		Action open = new OpenFileAction(treeViewer, comp, ccp, 6, this);
		open.setText("Open...");
		menu.add(open);
		Action search = new SpiderSearchAction(this, treeViewer, comp, ccp, 6);
		search.setText("Search Feeds...");
		menu.add(search);
		Action spider = new NewsSpiderAction(this, 6);
		spider.setText("News Spider");
		menu.add(spider);
		Action clean = new CleanTreeAction(this, 6);
		clean.setText("Clean Tree");
		menu.add(clean);
		Action email = new EmailSelectionAction(treeViewer, comp, ccp);
		email.setText("Email Checked");
		menu.add(email);
	}

	public void setFocus() {
		treeViewer.getControl().setFocus();
	}

	/**
	 * Adds a copy of a directory feed, with its children, under the top node
	 */
	public static void addBookmark(NewCanalNode node) {
		openView();
		// openView must run first, since ccp's graph and treeViewer are set only in
		// createPartControl.
		ccp.linkNodes(ccp.getRootNode(), copyNode(node));
		setDirty(true);
		treeViewer.refresh();
	}

	/**
	 * Adds a feed found in the directory and shows it
	 */
	public static void showNode(NewCanalNode node) {
		openView();
		NewCanalNode copy = copyNode(node);
		ccp.linkNodes(ccp.getRootNode(), copy);
		setDirty(true);
		treeViewer.refresh();
		// Unlike addBookmark, it also expands the path to the new copy and scrolls it into sight.
		treeViewer.reveal(copy);
	}

	/**
	 * Creates the view, and with it its graph, where its tab has not been shown
	 * in this start: the workbench creates a view behind another tab only then
	 */
	private static void openView() {
		try {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView(MyZooView.class.getName(), null, IWorkbenchPage.VIEW_CREATE);
		} catch (PartInitException e) {
			// A failure to create the view becomes an unchecked exception for the callers.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Recursively copies key, type, data and children, setting location 6 on the copy at every
	 * depth of the subtree.
	 */
	private static NewCanalNode copyNode(NewCanalNode node) {
		NewCanalNode copy = new NewCanalNode(node.getKey(), node.getType(), node.getData());
		copy.setLocation(6);
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			copy.add(copyNode((NewCanalNode) e.nextElement()));
		}
		return copy;
	}

	public static Composite getComposite() {
		return composite;
	}

	public static Control getParentControl() {
		return composite;
	}

	public static CanalContentProvider getContentProvider() {
		return ccp;
	}

	public static TreeItem getRootItem() {
		// Returns the first top-level item; the tree must have at least one.
		return treeViewer.getTree().getItem(0);
	}

	public static Tree getTree() {
		return treeViewer.getTree();
	}

	public static TreeViewer getTreeViewer() {
		return treeViewer;
	}

	/**
	 * Static but needs the view instance because treeEditor is an instance field.
	 */
	static TreeEditor getTreeEditor(MyZooView view) {
		return view.treeEditor;
	}

	public static void setClosed(boolean b) {
		closed = b;
	}

	public static void setDirty(boolean b) {
		dirty = b;
	}

	/**
	 * setModified and setChanged both only set the dirty flag.
	 */
	public static void setModified(boolean b) {
		setDirty(b);
	}

	public static void setChanged(boolean b) {
		setDirty(b);
	}

	public static void setRefreshed(boolean b) {
		refreshed = b;
	}
}
