/*
 * The view keeps its state in static fields. The content provider is created and loaded once, when
 * the class initialises. createPartControl stores the parent, viewer, tree and root item, so the
 * action, listener and save classes of the package reach them through static getters. It lays out
 * a read-only text above the tree, makes the view site the input and expands the tree, then wires
 * the listeners, toolbar, view menu and pop-up menu. refresh reloads the provider before resetting
 * the input and clearing the dirty flag.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.CanalTreeLabelProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

/**
 * The View part of the saved searches<br>
 * <p>
 * Shows the search graph (graph type 1) loaded from the search canal path: searches (folders)
 * with their path leaf, finds and their synonyms. The text box above the tree shows the
 * selected names.<br>
 */
public class SearchCanalView extends ViewPart {

	/**
	 * Shared by every instance of the view and by the save runnables through getContentProvider.
	 */
	private static final CanalContentProvider ccp = new CanalContentProvider();

	/**
	 * Set in createPartControl; until then this and the other static widget fields are null, and
	 * so are the static getters that return them.
	 */
	private static Composite parent;
	private static TreeViewer treeViewer;
	private static Tree tree;
	private static TreeItem rootItem;
	private static boolean dirty;

	private Text selectionText;
	private ILabelProvider labelProvider;
	private TreeEditor treeEditor;

	private Action editItemAction;
	private Action refreshAction;
	private Action saveAsAction;
	private Action saveAction;

	private static String[] texts = { "", "", "", "" };

	static {
		// Loads the search graph when the class first initialises, before any view part is
		// created.
		ccp.loadSearchCanalView();
	}

	public void createPartControl(Composite parentOfAll) {

		parent = parentOfAll;

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 2;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 2;
		parentOfAll.setLayout(gridLayout);

		// Read-only wrapping text that spans the single column above the tree.
		selectionText = new Text(parentOfAll, SWT.READ_ONLY | SWT.WRAP);
		GridData layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;
		selectionText.setLayoutData(layoutData);

		// MULTI lets several nodes be selected at once.
		treeViewer = new TreeViewer(parentOfAll, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		treeViewer.setContentProvider(ccp);
		labelProvider = new CanalTreeLabelProvider();
		treeViewer.setLabelProvider(labelProvider);

		tree = treeViewer.getTree();
		// FILL_BOTH gives the tree all the space left under the text row.
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The editor places its control left-aligned over a tree item and stretches it to the full
		// row width.
		treeEditor = new TreeEditor(tree);
		treeEditor.horizontalAlignment = SWT.LEFT;
		treeEditor.grabHorizontal = true;

		showInput(getViewSite());

		treeViewer.addSelectionChangedListener(new SearchSelectionListener(this));
		treeViewer.addDoubleClickListener(new CanalEditListener(this, ccp, treeViewer));

		// The actions must exist before the toolbar and menu are filled, because those add the
		// action fields, which are null until makeActions runs.
		makeActions();
		addToolBarActions();

		IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
		// The listener is added before the first fill; fillContextMenu can then be called again on
		// each showing.
		menuManager.addMenuListener(new SearchCanalMenuListener(this));
		fillContextMenu(menuManager);

		PopUpCreator menuCreator = new PopUpCreator();
		menuCreator.createMenu(parentOfAll, ccp, treeViewer, this, 1, null);
	}

	private void showInput(Object input) {
		treeViewer.setInput(input);
		treeViewer.expandAll();
		// Needs at least one top-level item after the input is set; with none, getItem(0) throws
		// an IllegalArgumentException.
		rootItem = tree.getItem(0);
	}

	protected void makeActions() {
		editItemAction = new EditItemAction(this, texts[0]);
		editItemAction.setImageDescriptor(CONSTANTS.editDesc);

		refreshAction = new RefreshAction(this, texts[1]);
		refreshAction.setImageDescriptor(CONSTANTS.refeshDesc);

		saveAsAction = new SaveSearchesAsAction(this, texts[2]);
		saveAsAction.setImageDescriptor(CONSTANTS.saveasDesc);

		// The save action gets no image, unlike the other three.
		saveAction = new SaveSearchesAction(this, texts[3]);
	}

	protected void addToolBarActions() {
		IToolBarManager manager = getViewSite().getActionBars().getToolBarManager();
		manager.add(editItemAction);
		manager.add(refreshAction);
		manager.add(saveAction);
		manager.add(saveAsAction);
	}

	/**
	 * Fills the view menu with the actions, each time before it shows
	 * 
	 * @param manager
	 */
	void fillContextMenu(IMenuManager manager) {
		// Clearing first keeps repeated fills from adding each action twice.
		manager.removeAll();
		manager.add(editItemAction);
		manager.add(refreshAction);
		manager.add(saveAction);
		manager.add(saveAsAction);
	}

	/**
	 * Reloads the saved searches from their file and shows them again
	 * 
	 * @param input -the input of the viewer
	 */
	void refresh(Object input) {
		// The reload comes before showInput so the viewer shows the newly loaded graph, which then
		// matches what was loaded, hence not dirty.
		ccp.loadSearchCanalView();
		showInput(input);
		setDirty(false);
	}

	public void setFocus() {
		treeViewer.getControl().setFocus();
	}

	public static void setDirty(boolean isDirty) {
		dirty = isDirty;
	}

	public static CanalContentProvider getContentProvider() {
		return ccp;
	}

	static Object getCurrentInput(SearchCanalView view) {
		return treeViewer.getInput();
	}

	static Composite getComposite() {
		return parent;
	}

	/**
	 * Returns the same composite as getComposite.
	 */
	static Composite getParentComposite() {
		return parent;
	}

	static ILabelProvider getLabelProvider(SearchCanalView view) {
		return view.labelProvider;
	}

	static TreeItem getRootItem() {
		return rootItem;
	}

	static Text getSelectionText(SearchCanalView view) {
		return view.selectionText;
	}

	static Tree getTree() {
		return tree;
	}

	static TreeEditor getTreeEditor(SearchCanalView view) {
		return view.treeEditor;
	}

	static TreeViewer getTreeViewer() {
		return treeViewer;
	}
}
