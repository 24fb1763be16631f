/*
 * Shows two trees side by side: the left one reads the search view's shared content provider, and
 * the right one reads a wizard content provider. Nodes are moved from left to right by dragging
 * with a custom transfer, and a button removes nodes. With no graph list, the right tree starts
 * from a fresh search wizard graph and the page starts incomplete until markComplete is called.
 * With a list, the right tree shows the list's first graph, and that graph's node names are
 * collected into a set that the drop adapter receives. The content providers, graph list, top node
 * and page reference are static, so the most recently constructed or created page determines what
 * the wizard and the static accessors see.
 */
package com.lorsano.wizards;

import com.lorsano.dnd.WizardSearchDragListener;
import com.lorsano.dnd.WizardSearchDropAdapter;
import com.lorsano.dnd.WizardSearchTransfer;
import com.lorsano.filters.FTPFilter;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.WizardLabelProvider;
import com.lorsano.views.SearchCanalView;

import java.util.ArrayList;
import java.util.HashSet;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/**
  * Wizard page whose nodes are dragged from the search tree on the left
  * into the wizard tree on the right.
  * 
  * @see: 		<CODE> {@link Button}</CODE>
  * @see: 		<CODE> {@link RemoveButtonListener}</CODE>
  * @see: 		<CODE> {@link CreateMediaMinderWizardTreeSelectionPage}</CODE>
  * @see: 		<CODE> {@link CreateMediaMinderWizardOptionsPage}</CODE> 
 */
public class CreateMediaMinderWizardSearchCanalSelectionPage 
	extends
		WizardPage {
	
	/**
	 * The first argument is the page name; the list goes into a static field and is shared by
	 * every instance.
	 */
	protected CreateMediaMinderWizardSearchCanalSelectionPage(
			String canalWizardSearchCanalSelectionPage,
			ArrayList canalWizardGraphList) {
		super(canalWizardSearchCanalSelectionPage);
		
		setTitle(strings[2]);
		setDescription(strings[3]);
		
		// With a list, the page keeps WizardPage's default complete state, so Finish can be
		// enabled at once.
		if (canalWizardGraphList == null) setPageComplete(false);
		
		graphList = canalWizardGraphList;
		// markComplete acts on this reference, which is the most recently constructed page.
		reference = this;
	}
	
	public static void markComplete(){
		reference.setPageComplete(true);
	}
	
	/**
	 * The single filter created here is added to both viewers in createControl, so it must run
	 * before those addFilter calls.
	 */
	protected void initFilter() {
		ftpFilter = new FTPFilter();
	}
	
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		
		FormLayout compositeLayout = new FormLayout();

		composite.setSize(570, 342);
		composite.setLayout(compositeLayout);
		
		leftTreeViewer = new TreeViewer(composite);
		rightTreeViewer = new TreeViewer(composite);
   		
		// The left tree uses SearchCanalView's shared provider in both branches; only the right
		// provider's starting graph differs.
		if (graphList == null) {
   			wizardSearchCCP = SearchCanalView.getContentProvider();
   			leftTreeViewer.setContentProvider(wizardSearchCCP);
		
			wizardCCP = new CanalContentProvider();
			wizardCCP.newSearchWizardGraph();
			rightTreeViewer.setContentProvider(wizardCCP);
		}
		else {
			wizardSearchCCP = SearchCanalView.getContentProvider();
			leftTreeViewer.setContentProvider(wizardSearchCCP);
			
			wizardCCP = new CanalContentProvider();
			// The list must be non-empty and hold a CanalGraph at index 0, or the get or cast
			// throws.
			wizardCCP.setDirectoryGraph((CanalGraph) graphList.get(0));
			rightTreeViewer.setContentProvider(wizardCCP);
				
			// Outside this branch, set stays the empty HashSet created at field initialisation.
			set = wizardCCP.collectNodeNames(wizardCCP.getRootNode());
		}
		
		WizardLabelProvider wizardLabelProvider =
			new WizardLabelProvider();
		
		leftTreeViewer.setLabelProvider(wizardLabelProvider);
		rightTreeViewer.setLabelProvider(wizardLabelProvider);
		
		Tree leftTree = leftTreeViewer.getTree();
		FormData leftTreeFormData = new FormData();

		leftTreeFormData.height = 350;
		leftTreeFormData.width = 238;

		// FormAttachment(0, 1000, 15) means 0/1000 of the width plus 15 pixels, which is a fixed
		// 15-pixel offset from the left edge.
		leftTreeFormData.left = new FormAttachment(0, 1000, 15);
		leftTreeFormData.top = new FormAttachment(0, 1000, 17);
		leftTree.setLayoutData(leftTreeFormData);
		
		Tree rightTree = rightTreeViewer.getTree();
		FormData rightTreeFormData = new FormData();

		rightTreeFormData.height = 350;
		rightTreeFormData.width = 238;
		
		// The left tree spans 15 + 238 = 253 pixels, so starting at 296 leaves a 43-pixel gap
		// between the trees.
		rightTreeFormData.left = new FormAttachment(0, 1000, 296);
		rightTreeFormData.top = new FormAttachment(0, 1000, 20);
		rightTree.setLayoutData(rightTreeFormData);
		
		// Both viewers get the same input object, and the left tree is expanded two levels deep.
		leftTreeViewer.setInput(strings[1]);
		leftTreeViewer.expandToLevel(2);
		rightTreeViewer.setInput(strings[1]);
		
		removeButton = new Button(composite, SWT.PUSH | SWT.CENTER);
		removeButton.setText(strings[0]);
		FormData buttonFormData = new FormData();
		buttonFormData.height = 20;
		buttonFormData.width = 80;
		buttonFormData.left = new FormAttachment(0, 1000, 299);
		// The right tree runs from 20 to 370 pixels, so the button sits 30 pixels below it.
		buttonFormData.top = new FormAttachment(0, 1000, 400);
		removeButton.setLayoutData(buttonFormData);
		removeButton.addListener(SWT.Selection, new RemoveButtonListener(this));
		
		// top is read after the right provider is set, so it comes from whichever graph that
		// branch chose.
		top = wizardCCP.getCanalGraph().getTop();
	      
		initFilter();
	      	      
		leftTreeViewer.addFilter(ftpFilter);
		rightTreeViewer.addFilter(ftpFilter);
	      
		setupDragAndDrop();
	      
		setControl(composite);
	}
	
	public CanalGraph getGraph() {
		return wizardCCP.getCanalGraph();
	}
	
	/**
	 * Only DROP_MOVE is offered, and a single transfer type is used. The singleton transfer is
	 * given the search graph before the listeners are attached. Because the drop adapter is built
	 * with set and wizardSearchCCP, this method must run after those fields are set in
	 * createControl.
	 */
	public void setupDragAndDrop() {
		int operations = DND.DROP_MOVE;
	    Transfer[] transfers = new Transfer[]{WizardSearchTransfer.getInstance()};
	    	    
	    WizardSearchTransfer.getInstance().setCanalGraph(
	    		SearchCanalView.getContentProvider().getCanalGraph());
	    
	    WizardSearchDragListener wizardLeftTreeDragListener = 
	      new WizardSearchDragListener(leftTreeViewer, SearchCanalView.getContentProvider().getCanalGraph());
	    
	    leftTreeViewer.addDragSupport(operations, transfers, wizardLeftTreeDragListener);

	    WizardSearchDropAdapter wizardTreeDropListener =
	      new WizardSearchDropAdapter(rightTreeViewer, 
	    		wizardSearchCCP.getCanalGraph(), set);
	    
	    rightTreeViewer.addDropSupport(operations, transfers, wizardTreeDropListener);
	}
	  
	/**
	 * Static, so it returns the provider from the last page whose createControl ran; the wizard's
	 * performFinish uses it to seed the saved minder.
	 */
	public static CanalContentProvider getWizardCCP() {
		return wizardCCP;
	}
	  
	public static CanalContentProvider getSearchCCP() {
	    return wizardSearchCCP;
	}

	/**
	 * Static accessor that lets other classes in the package reach an instance's private right
	 * viewer.
	 */
	static TreeViewer getRightTreeViewer(
			CreateMediaMinderWizardSearchCanalSelectionPage 
				createMediaMinderWizardSearchCanalSelectionPage) {
		return createMediaMinderWizardSearchCanalSelectionPage.rightTreeViewer;
	}
	
	/**
	 * Static fields: a second page's createControl replaces the providers that an earlier page
	 * set.
	 */
	static private CanalContentProvider wizardCCP;
	
	static private CanalContentProvider wizardSearchCCP;
	
	private TreeViewer leftTreeViewer;

	private TreeViewer rightTreeViewer;
	
	private ViewerFilter ftpFilter;
	
	private Button removeButton;
	
	/**
	 * Overwritten by each constructor call, including with null.
	 */
	private static ArrayList graphList;
	
	private HashSet set = new HashSet();
		  
	static CanalContentProvider getSearchContentProvider() {
		return wizardSearchCCP;
	}

	/**
	 * Static accessor that lets other classes in the package reach an instance's private node name
	 * set.
	 */
	static HashSet getSet(
			CreateMediaMinderWizardSearchCanalSelectionPage
				createMediaMinderWizardSearchCanalSelectionPage) {
		return createMediaMinderWizardSearchCanalSelectionPage.set;
	}
		
	public static NewCanalNode top;
	
	static public CreateMediaMinderWizardSearchCanalSelectionPage reference;
	
	/**
	 * Indices used: 0 remove button text, 1 input for both viewers, 2 page title, 3 page
	 * description.
	 */
	private static String[] strings;

	static {
		strings = new String[4];

		{
			// Each character of the literal is XORed with one of five values picked by index
			// modulo 5, and the result is interned; the other three blocks repeat this with the
			// same values.
			char[] chars = "".toCharArray();
			for (int i = 0, n = chars.length; i < n; i++) {
				switch (i % 5) {
					case 0: 
						chars[i] ^= 76; break;
					
					case 1: 
						chars[i] ^= 47; break;
					
					case 2: 
						chars[i] ^= 87; break;
					
					case 3: 
						chars[i] ^= 124; break;
					
					default: 
						chars[i] ^= 52;
				}
			}
			strings[0] = new String(chars).intern();
		}
	
		{
			char[] chars = "".toCharArray();
			for (int i = 0, n = chars.length; i < n; i++) {
				switch (i % 5) {
					case 0: 
						chars[i] ^= 76; break;
					
					case 1: 
						chars[i] ^= 47; break;
					
					case 2: 
						chars[i] ^= 87; break;
					
					case 3: 
						chars[i] ^= 124; break;
					
					default: 
						chars[i] ^= 52;
				}
			}
			strings[1] = new String(chars).intern();
		}
	
		{
			char[] chars = "".toCharArray();
			for (int i = 0, n = chars.length; i < n; i++) {
				switch (i % 5) {
					case 0: 
						chars[i] ^= 76; break;
					
					case 1: 
						chars[i] ^= 47; break;
					
					case 2: 
						chars[i] ^= 87; break;
					
					case 3: 
						chars[i] ^= 124; break;
					
					default: 
						chars[i] ^= 52;
				}
			}
			strings[2] = new String(chars).intern();
		}
	
		{
			char[] chars = "".toCharArray();
			for (int i = 0, n = chars.length; i < n; i++) {
				switch (i % 5) {
					case 0: 
						chars[i] ^= 76; break;
					
					case 1: 
						chars[i] ^= 47; break;
					
					case 2: 
						chars[i] ^= 87; break;
					
					case 3: 
						chars[i] ^= 124; break;
					
					default: 
						chars[i] ^= 52;
				}
			}
			strings[3] = new String(chars).intern();
		}
	}
}
