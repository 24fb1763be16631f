package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.CanalTreeLabelProvider;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.part.ViewPart;

/**
 * The media minders (graph type 3 from CanalContentProvider.getMediaMinderPath()):
 * under the top node each minder (95, key = its file, on while it scans),
 * under it the categories (0) of its hits (80 unread, 90 read).
 * <p>
 * Its state is static, for the actions, runnables and scan jobs<br>
 */
public class MediaMinderView extends ViewPart {

	public static Logger log = Logger.getLogger(MediaMinderView.class.getName());

	private static final CanalContentProvider ccp = new CanalContentProvider();
	private static Composite parent;
	private static TreeViewer viewer;
	/** minder name -> minder node */
	private static Map minders = new HashMap();
	/** category key + minder key -> category node */
	private static Map registry = new Hashtable();
	private static Action[] actions;
	private static boolean dirty;
	private static boolean modified;
	private static boolean refreshed;

	public void createPartControl(Composite parentComposite) {
		parent = parentComposite;

		viewer = new TreeViewer(parentComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(ccp);
		viewer.setLabelProvider(new CanalTreeLabelProvider());

		ccp.loadMediaMinderGraph();
		NewCanalNode root = ccp.getRootNode();
		registry = ccp.buildNodeTable(root);
		minders.clear();
		NewCanalNode[] children = ccp.getCanalGraph().getChildNodes(root);
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i].getType() == CONSTANTS.TYPE_MEDIA_MINDER) {
				children[i].setOn(false);
				minders.put(children[i].getKey(), children[i]);
			}
		}
		viewer.setInput(ccp.getCanalGraph());
		viewer.expandToLevel(2);

		final Action itemAction = new MediaMinderItemAction(this);
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				itemAction.run();
			}
		});
		new PopUpCreator().createMenu(parentComposite, ccp, viewer, this, 3, null);

		actions = new Action[] { new AddMediaMinderAction(this, "New Media Minder..."),
				new EditMediaMinderAction(this, "Edit Media Minder..."),
				new RunMediaMinderAction(this, "Run Media Minder"),
				new DeleteMediaMinderAction(this, "Delete"),
				new EditIgnoreListAction(this, "Edit Ignore List..."),
				new SaveMediaMindersAction(this, "Save Media Minders") };
		actions[0].setImageDescriptor(CONSTANTS.addDesc);
		actions[1].setImageDescriptor(CONSTANTS.editMediaMinder);
		actions[3].setImageDescriptor(CONSTANTS.remove);
		actions[4].setImageDescriptor(CONSTANTS.editIgnoreList);
		actions[5].setImageDescriptor(CONSTANTS.saveasDesc);
		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		for (int i = 0; i < actions.length; i++) {
			actions[i].setToolTipText(actions[i].getText());
			toolBar.add(actions[i]);
		}
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public static void setActionsEnabled(MediaMinderView view, boolean enabled) {
		for (int i = 0; i < actions.length; i++) {
			actions[i].setEnabled(enabled);
		}
	}

	public static Composite getComposite() {
		return parent;
	}

	public static Composite getParentComposite() {
		return parent;
	}

	public static Control getControl() {
		return viewer.getControl();
	}

	public static CanalContentProvider getContentProvider() {
		return ccp;
	}

	public static TreeViewer getTreeViewer() {
		return viewer;
	}

	public static TreeViewer getViewer() {
		return viewer;
	}

	public static Tree getTree() {
		return viewer.getTree();
	}

	/** @return minder name -> minder node */
	public static Map getNodeMap() {
		return minders;
	}

	/** @return minder name -> minder node */
	public static Map getCatchers() {
		return minders;
	}

	/** @return category key + minder key -> category node */
	public static Map getRegistry() {
		return registry;
	}

	public static void refresh(boolean updateLabels) {
		viewer.refresh(updateLabels);
	}

	/** Shows the end of a scan of the named minder; from any thread */
	public static void refreshMinder(String name) {
		parent.getDisplay().asyncExec(new NodeRefresher(name));
	}

	/** Shows the end of a scan of the named minder; from any thread */
	public static void updateMediaMinder(String name) {
		refreshMinder(name);
	}

	/** Refreshes the whole tree; from any thread */
	public static void refreshAll() {
		parent.getDisplay().asyncExec(new Runnable() {
			public void run() {
				viewer.refresh();
			}
		});
	}

	public static void setDirty(boolean b) {
		dirty = b;
	}

	public static void setModified(boolean b) {
		modified = b;
	}

	public static void setRefreshed(boolean b) {
		refreshed = b;
	}
}
