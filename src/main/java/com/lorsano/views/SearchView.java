/*
 * SearchView shows search hits in a checkbox tree viewer with a read-only text box above it. Hits
 * enter through the static addHit. Once the tree exists, a hit is linked under the top node in the
 * shared content provider and the viewer is refreshed. Before that, it is wrapped and queued in
 * nodesForLater, which createPartControl attaches and then clears. Much of the state is static
 * (viewer, tree, root, top node and three toggled actions), so same-package listeners and actions
 * reach it without an instance, and a null root means no tree is built.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.baseobjects.NoParentTreeItem;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.CanalTreeLabelProvider;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

/**
 * The View part of a canal search<br>
 * <p>
 * Hits fed in via a call to addHit() go to the top of a checkbox tree viewer
 * in this class. A text box sits above the tree.<br>
 * Hits that arrive before the tree exists are kept and attached
 * when the part control is created<br>
 */
public class SearchView extends ViewPart {

	static Logger log = Logger.getLogger(SearchView.class.getName());

	/**
	 * One provider is shared by every instance and by the static addHit, so hits always go into
	 * the same graph.
	 */
	protected static final CanalContentProvider ccp = new CanalContentProvider();

	private Composite parent;
	private GridData layoutData;

	private Action getLineageAction;
	private Action getDateAction;


	private Text textBoxAtTop;

	private static CanalTreeLabelProvider labelProvider;

	private static Action reagg;
	private static CheckboxTreeViewer treeViewer;

	private static TreeItem root;
	private static Tree tree;
	private static NewCanalNode topNode;

	/**
	 * Holds NoParentTreeItem wrappers for hits that arrive while root is null; createPartControl
	 * drains it.
	 */
	private static ArrayList nodesForLater = new ArrayList();


	private static Action pdfcreate;
	private static Action showxml;
	private Action removeAllHits;
	private Action removeAHit;

	private Action doubleClickAction;


	/**
	 * Adds a hit node to the view; if the tree has not been built yet
	 * the hit is kept until it is
	 * 
	 * @param wantshit
	 * @param node
	 */
	public static void addHit(boolean wantshit, NewCanalNode node) {
		// root is null before the first createPartControl and again after dispose, so this check
		// chooses between linking now and queueing for later.
		if (root != null) {

			// topNode was read from the root item's data in createPartControl, so new hits become
			// children of the viewer's top element.
			ccp.linkNodes(topNode, node);
			setReaggregateEnabled(true);
			setPdfCreateEnabled(true);
			setShowXmlEnabled(true);

			// JFace refresh(false) reloads the structure without relabelling existing items;
			// expandAll then makes the new hit visible.
			treeViewer.refresh(false);
			treeViewer.expandAll();
			
		} else {
			// The hit icon and the node's data are captured now so the item can be created under
			// the root once one exists.
			NoParentTreeItem hitItem = new NoParentTreeItem(0, node.getData(), CONSTANTS.hit, node);
			nodesForLater.add(hitItem);
		}
	}


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 * First set the overall layout and then call methods to create the text box, (tree)
	 * viewer, context menu and actions
	 */
	public void createPartControl(Composite parentOfAll) {

		parent = parentOfAll;

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 2;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 2;

		parentOfAll.setLayout(gridLayout);

		// Nothing here fills the box; other classes reach it through getTextBoxAtTop.
		textBoxAtTop = new Text(parentOfAll, SWT.READ_ONLY | SWT.WRAP);


		treeViewer = new CheckboxTreeViewer(parentOfAll);

		// Runs before the provider is set on the viewer, so the viewer's first queries see the
		// prepared graph.
		ccp.newHitMenuGraph();
		treeViewer.setContentProvider(ccp);

		labelProvider = new CanalTreeLabelProvider();
		treeViewer.setLabelProvider(labelProvider);

		// Hash lookup lets the viewer map elements to items by equals and hashCode, so those must
		// stay consistent on the nodes.
		treeViewer.setUseHashlookup(true); 

		// The text box and the tree control both get this one GridData object; the tree receives
		// its own FILL_BOTH data further down, leaving this one to the text box.
		layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;

		textBoxAtTop.setLayoutData(layoutData);
		treeViewer.getControl().setLayoutData(layoutData);

		// makeActions must run before addToolBarActions, or null actions would be added; the
		// static enable setters also depend on it.
		makeActions();
		addToolBarActions();
		addSelectionListener();

		// Give the tree a dummy input
		treeViewer.setInput(stringTable[0]);
		// Expanding right after the input is set creates the items, so the top item can be read
		// below.
		treeViewer.expandAll();

		PopUpCreator menuCreator = new PopUpCreator();
		// The context menu is built from the same provider and viewer as the tree.
		menuCreator.createMenu(parentOfAll, ccp, treeViewer, this, 2, null);

		// The action is created before the listener is registered, so it exists by the first
		// double click.
		makeDoubleClickAction();
		addDoubleClickListener();


		tree = treeViewer.getTree();

		tree.setLayoutData(new GridData(GridData.FILL_BOTH));

		// After input is set, the top item carries the top node as its data; setting root here
		// switches addHit from queueing to linking.
		root = tree.getTopItem();

		//Attach the hits that arrived before the tree existed
		for (Iterator iter = nodesForLater.iterator(); iter.hasNext();) {
			NoParentTreeItem hitTree = (NoParentTreeItem) iter.next();
			
				// Each queued hit gets root as its parent only now, since no root existed when it
				// was queued.
				hitTree.setParentItem(root);
				hitTree.create();
		}
		
			// The toolbar actions are enabled only if something was queued, just as addHit enables
			// them. Clearing the queue stops a later createPartControl from attaching the same
			// hits again.
			if (nodesForLater.size() > 0) {
				setReaggregateEnabled(true);
				setPdfCreateEnabled(true);
				setShowXmlEnabled(true);
				nodesForLater.clear();
			}

			topNode =  (NewCanalNode) root.getData();

			// The check state listener is added last, after queued hits are attached.
			treeViewer.addCheckStateListener(new CheckStateListener(this));


	}



	/**
	 * Adds the selection listener to the tree viewer
	 */
	protected void addSelectionListener() {
		treeViewer.addSelectionChangedListener(new SelectionChangedListener(this));
	}


	/**
	 * Adds double click action to the view
	 *
	 */
	private void addDoubleClickListener() {
		treeViewer.addDoubleClickListener(new DoubleClickListener(this));

	}


	/**
	 * Sets up the toolbar actions
	 *
	 */
	protected void makeActions() {


		showxml = new ShowXmlAction(this, stringTable[1]);
		showxml.setToolTipText(stringTable[1]);
		showxml.setImageDescriptor(CONSTANTS.xml);
		showxml.setEnabled(false);


		pdfcreate = new PdfCreateAction(this, stringTable[4]);
		pdfcreate.setToolTipText(stringTable[4]);
		pdfcreate.setImageDescriptor(CONSTANTS.pdfDescriptor);
		pdfcreate.setEnabled(false);

		getLineageAction = new GetLineageAction(this, stringTable[2]);
		getLineageAction.setToolTipText(stringTable[2]);
		getLineageAction.setImageDescriptor(CONSTANTS.annot);


		getDateAction = new GetDateAction(this, stringTable[6]);
		getDateAction.setToolTipText(stringTable[6]);
		getDateAction.setImageDescriptor(CONSTANTS.clockDescriptor);


		removeAllHits = new RemoveAllHitsAction(this, stringTable[5]);
		removeAllHits.setToolTipText(stringTable[5]);
		removeAllHits.setImageDescriptor(CONSTANTS.removeAll);



		removeAHit = new RemoveAHitAction(this, stringTable[3]);
		removeAHit.setToolTipText(stringTable[3]);
		removeAHit.setImageDescriptor(CONSTANTS.remove);


		reagg = new ReaggregateAction(this, stringTable[7]);
		reagg.setToolTipText(stringTable[7]);
		reagg.setImageDescriptor(CONSTANTS.reagg);
		reagg.setEnabled(false);
		pdfcreate.setEnabled(false);

	}


	/**
	 * These static setters need makeActions to have run; addHit calls them only when root is set,
	 * which happens after makeActions.
	 */
	public static void setReaggregateEnabled(boolean enable) {
		reagg.setEnabled(enable);
	}


	public static void setPdfCreateEnabled(boolean enable) {
		pdfcreate.setEnabled(enable);
	}

	public static void setShowXmlEnabled(boolean enable) {
		showxml.setEnabled(enable);
	}


	protected void uncheckAllNodes() {

		// Every direct child of the root is removed from the provider, checked or not, so all
		// three data-dependent actions are then disabled.
		TreeItem[] topChildren = root.getItems();

		for (int i = 0; i < topChildren.length; i++) {
			TreeItem subject = topChildren[i];
			ccp.removeNode((NewCanalNode) subject.getData());	

		}
		setReaggregateEnabled(false);
		setPdfCreateEnabled(false);
		setShowXmlEnabled(false);

		treeViewer.refresh();

	}



	/**
	 * Removes the checked nodes from the content provider
	 * <p>
	 * If the top node is left without children the re-aggregate and pdf create toolbar actions are disabled<br>
	 *
	 */
	protected void removeCheckedNodes() {		
		// A CheckboxTreeViewer returns the checked model elements, here NewCanalNode instances,
		// not TreeItems.
		Object[] checked = treeViewer.getCheckedElements();
		NewCanalNode node;

		for (int i = 0; i < checked.length; i++) {			
			node = ((NewCanalNode) checked[i]);	
			ccp.removeNode(node);			
		}					


		node = (NewCanalNode) root.getData();
		// Only a null child list from the provider counts as empty here.
		if (ccp.getChildren(node) == null) {
			reagg.setEnabled(false);
			pdfcreate.setEnabled(false);
		}

		treeViewer.refresh();
	}


	/**
	 * Adds the actions to the toolbar
	 */
	protected void addToolBarActions() {

		// Toolbar order follows the order of these adds.
		IToolBarManager manager = getViewSite().getActionBars().getToolBarManager();

		manager.add(getLineageAction);
		manager.add(getDateAction);

		manager.add(removeAllHits);
		manager.add(removeAHit);

		manager.add(reagg);
		manager.add(pdfcreate);
		manager.add(showxml);

	}

	public void setFocus() {
		//do nothing
	}

	/**
	 * The tree goes with the view: hits that come until it is built again are kept for it
	 */
	public void dispose() {
		// A null root makes addHit queue hits again until the next createPartControl; the other
		// static fields keep their references until they are reassigned there.
		root = null;
		super.dispose();
	}


	/**
	 * Double click opens the article of the selected item
	 */
	protected void makeDoubleClickAction() {
		doubleClickAction = new OpenArticleAction(this);
	}


	/**
	 * Static method returns the top node of the treeviewer
	 * 
	 * @return top node
	 */
	static NewCanalNode getTopNode() {
		return topNode;
	}


	/**
	 * Static method returns the root TreeItem of the viewer
	 * 
	 * @return root item
	 */
	static TreeItem getRoot() {
		return root;
	}

	/**
	 * Static accessors that take the view let same-package listeners and actions read its private
	 * fields.
	 */
	static Text getTextBoxAtTop(SearchView view) {
		return view.textBoxAtTop;
	}


	static Action getDoubleClickAction(SearchView view) {
		return view.doubleClickAction;
	}


	/**
	 * Null until the first createPartControl; OpenArticleAction takes the selection from this
	 * tree.
	 */
	static Tree getTree() {
		return tree;
	}


	static CheckboxTreeViewer getTreeViewer() {
		return treeViewer;
	}


	static Composite getParent(SearchView view) {
		return view.parent;
	}



	/**
	 * Filled once by the static initializer below. makeActions uses index 1 for show XML, 2
	 * lineage, 3 remove a hit, 4 PDF, 5 remove all, 6 date and 7 reaggregate, and
	 * createPartControl uses index 0 as the viewer input.
	 */
	private static String[] stringTable;


	static {
		// All eight entries are built the same way: each char is XORed in place with a key that
		// repeats every five positions, then the result is interned.
		String[] strings = new String[8];

		char[] chars = "".toCharArray();
		char[] decoded = chars;
		for (int i = 0; i < decoded.length; i++) {
			// The key is chosen by position modulo five. For example, position 7 gives 7 % 5 = 2
			// and uses 32, and position 9 gives 4 and falls to the default, 46.
			switch( i % 5 ){
			case 0:
				decoded[i] = (char) (decoded[i] ^ 127);
				break;
			case 1:
				decoded[i] = (char) (decoded[i] ^ 20);
				break;
			case 2:
				decoded[i] = (char) (decoded[i] ^ 32);
				break;
			case 3:
				decoded[i] = (char) (decoded[i] ^ 38);
				break;
			default:
				decoded[i] = (char) (decoded[i] ^ 46);
				break;
			} 
		}
		strings[0] = new String(decoded).intern();

		// decoded is the same array as chars, and toCharArray returns a new array, so the in-place
		// XOR leaves the source literal untouched.
		chars = "".toCharArray();
		decoded = chars;
		for (int i = 0; i < decoded.length; i++) {
			switch( i % 5 ){
			case 0:
				decoded[i] = (char) (decoded[i] ^ 127);
				break;
			case 1:
				decoded[i] = (char) (decoded[i] ^ 20);
				break;
			case 2:
				decoded[i] = (char) (decoded[i] ^ 32);
				break;
			case 3:
				decoded[i] = (char) (decoded[i] ^ 38);
				break;
			default:
				decoded[i] = (char) (decoded[i] ^ 46);
				break;
			} 
		}
		strings[1] = new String(decoded).intern();


		chars = "".toCharArray();
		decoded = chars;
		for (int i = 0; i < decoded.length; i++) {
			switch( i % 5 ){
			case 0:
				decoded[i] = (char) (decoded[i] ^ 127);
				break;
			case 1:
				decoded[i] = (char) (decoded[i] ^ 20);
				break;
			case 2:
				decoded[i] = (char) (decoded[i] ^ 32);
				break;
			case 3:
				decoded[i] = (char) (decoded[i] ^ 38);
				break;
			default:
				decoded[i] = (char) (decoded[i] ^ 46);
				break;
			} 
		}
		strings[2] = new String(decoded).intern();

		chars = "".toCharArray();
		decoded = chars;
		for (int i = 0; i < decoded.length; i++) {
			switch( i % 5 ){
			case 0:
				decoded[i] = (char) (decoded[i] ^ 127);
				break;
			case 1:
				decoded[i] = (char) (decoded[i] ^ 20);
				break;
			case 2:
				decoded[i] = (char) (decoded[i] ^ 32);
				break;
			case 3:
				decoded[i] = (char) (decoded[i] ^ 38);
				break;
			default:
				decoded[i] = (char) (decoded[i] ^ 46);
				break;
			} 
		}
		strings[3] = new String(decoded).intern();


		chars = "".toCharArray();
		decoded = chars;
		for (int i = 0; i < decoded.length; i++) {
			switch( i % 5 ){
			case 0:
				decoded[i] = (char) (decoded[i] ^ 127);
				break;
			case 1:
				decoded[i] = (char) (decoded[i] ^ 20);
				break;
			case 2:
				decoded[i] = (char) (decoded[i] ^ 32);
				break;
			case 3:
				decoded[i] = (char) (decoded[i] ^ 38);
				break;
			default:
				decoded[i] = (char) (decoded[i] ^ 46);
				break;
			} 
		}
		strings[4] = new String(decoded).intern();


		chars = "".toCharArray();
		decoded = chars;
		for (int i = 0; i < decoded.length; i++) {
			switch( i % 5 ){
			case 0:
				decoded[i] = (char) (decoded[i] ^ 127);
				break;
			case 1:
				decoded[i] = (char) (decoded[i] ^ 20);
				break;
			case 2:
				decoded[i] = (char) (decoded[i] ^ 32);
				break;
			case 3:
				decoded[i] = (char) (decoded[i] ^ 38);
				break;
			default:
				decoded[i] = (char) (decoded[i] ^ 46);
				break;
			} 
		}
		strings[5] = new String(decoded).intern();


		chars = "".toCharArray();
		decoded = chars;
		for (int i = 0; i < decoded.length; i++) {
			switch( i % 5 ){
			case 0:
				decoded[i] = (char) (decoded[i] ^ 127);
				break;
			case 1:
				decoded[i] = (char) (decoded[i] ^ 20);
				break;
			case 2:
				decoded[i] = (char) (decoded[i] ^ 32);
				break;
			case 3:
				decoded[i] = (char) (decoded[i] ^ 38);
				break;
			default:
				decoded[i] = (char) (decoded[i] ^ 46);
				break;
			} 
		}
		strings[6] = new String(decoded).intern();


		chars = "".toCharArray();
		decoded = chars;
		for (int i = 0; i < decoded.length; i++) {
			switch( i % 5 ){
			case 0:
				decoded[i] = (char) (decoded[i] ^ 127);
				break;
			case 1:
				decoded[i] = (char) (decoded[i] ^ 20);
				break;
			case 2:
				decoded[i] = (char) (decoded[i] ^ 32);
				break;
			case 3:
				decoded[i] = (char) (decoded[i] ^ 38);
				break;
			default:
				decoded[i] = (char) (decoded[i] ^ 46);
				break;
			} 
		}
		strings[7] = new String(decoded).intern();

		// The table is published only after all eight entries are built, during class
		// initialization and so before any view code runs.
		stringTable = strings;


	}



}
