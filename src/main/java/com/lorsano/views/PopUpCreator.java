package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.part.ViewPart;

/**
 * Builds the popup menu of a tree view.
 * <p>
 * The items depend on the view type: 0 BigBlogZooView, 1 SearchCanalView,
 * 2 SearchView, 3 MediaMinderView, 6 MyZooView, 8 AutoDetectView<br>
 */
public class PopUpCreator {

	static Logger log = Logger.getLogger(PopUpCreator.class.getName());

	public PopUpCreator() {
	}

	/**
	 * Creates the popup menu and sets it on the tree of the viewer
	 * 
	 * @param parent -the view's composite
	 * @param ccp -the content provider of the tree
	 * @param treeViewer -the tree viewer
	 * @param view -the view
	 * @param type -the view type
	 * @param extra -not used, the callers pass null
	 * @return the menu
	 */
	public Menu createMenu(Composite parent, CanalContentProvider ccp,
			TreeViewer treeViewer, ViewPart view, int type, Object extra) {
		Menu menu = new Menu(parent.getShell(), SWT.POP_UP);

		switch (type) {
		case 0:
			addItem(menu, "New Folder", new CanalNodeCreateListener(this, treeViewer, type, parent, ccp));
			addItem(menu, "Open in Browser", new BrowserOpenListener(this, treeViewer, type, parent));
			new MenuItem(menu, SWT.SEPARATOR);
			addItem(menu, "Save", new PopUpSaveListener(this, type, ccp, parent));
			addItem(menu, "Save As...", new SafeSaveListener(this, parent, type, ccp));
			addItem(menu, "Reset and Reload", new TreeRefreshListener(this, treeViewer));
			break;
		case 1:
			addItem(menu, "New Search", new CanalNodeCreateListener(this, treeViewer, type, parent, ccp));
			addItem(menu, "Add Path", new AddPathListener(this, treeViewer, parent, ccp));
			addItem(menu, "New Find", new AddFindListener(this, treeViewer, parent, ccp));
			addItem(menu, "Add Synonym", new AddSynonymListener(this, treeViewer, parent, ccp));
			new MenuItem(menu, SWT.SEPARATOR);
			addItem(menu, "Save", new PopUpSaveListener(this, type, ccp, parent));
			addItem(menu, "Save As...", new SafeSaveListener(this, parent, type, ccp));
			break;
		case 2:
		case 3:
			addItem(menu, "Open in Browser", new BrowserOpenListener(this, treeViewer, type, parent));
			addItem(menu, "Export to PDF", new PdfExportListener(this, treeViewer, parent));
			addItem(menu, "Ignore this Feed", new IgnoreFeedListener(this, treeViewer, parent));
			if (type == 3) {
				new MenuItem(menu, SWT.SEPARATOR);
				addItem(menu, "Save As...", new SafeSaveListener(this, parent, type, ccp));
			}
			break;
		case 6:
			addItem(menu, "New Folder", new CanalNodeCreateListener(this, treeViewer, type, parent, ccp));
			addItem(menu, "Open in Browser", new BrowserOpenListener(this, treeViewer, type, parent));
			new MenuItem(menu, SWT.SEPARATOR);
			addItem(menu, "Save", new PopUpSaveListener(this, type, ccp, parent));
			addItem(menu, "Save As...", new SafeSaveListener(this, parent, type, ccp));
			break;
		case 8:
			addItem(menu, "Open in Browser", new BrowserOpenListener(this, treeViewer, type, parent));
			addItem(menu, "Export to PDF", new PdfExportListener(this, treeViewer, parent));
			new MenuItem(menu, SWT.SEPARATOR);
			addItem(menu, "Save", new PopUpSaveListener(this, type, ccp, parent));
			addItem(menu, "Save As...", new SafeSaveListener(this, parent, type, ccp));
			break;
		default:
			log.warn("no popup menu for view type " + type);
			break;
		}

		treeViewer.getControl().setMenu(menu);
		return menu;
	}

	private void addItem(Menu menu, String text, Listener listener) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(text);
		item.addListener(SWT.Selection, listener);
	}
}
