/*
 * Builds the wizard page where items are dragged from a left tree into a right tree. The left tree
 * is fed by the main view's shared content provider, and the right tree has its own content
 * provider and graph. The constructor records the graph list and the page in static fields.
 * createControl picks the right tree's graph from that list, or makes a new directory graph when
 * the list is null, gathers the names already in it, and only then wires drag and drop so the drop
 * adapter receives that name set. Static accessors give other classes in the package the
 * providers, the right viewer and the set, and getNodeNames and getNodes read back what the right
 * tree holds.
 */
package com.lorsano.wizards;

import com.lorsano.dnd.WizardDragListener;
import com.lorsano.dnd.WizardDropAdapter;
import com.lorsano.dnd.WizardTransfer;
import com.lorsano.filters.EndNodeFilter;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.WizardLabelProvider;
import com.lorsano.views.BigBlogZooView;

import java.util.ArrayList;
import java.util.HashSet;

import org.eclipse.jface.viewers.TreeViewer;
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

public class CreateMediaMinderWizardTreeSelectionPage extends WizardPage {

	private Button removeButton;
	private TreeViewer leftTreeViewer;
	private TreeViewer rightTreeViewer;
	/**
	 * Static, so the providers set by the latest createControl outlive the page instance, and the
	 * static accessors return them.
	 */
	private static CanalContentProvider wizardCCP;
	private static CanalContentProvider wizardCCP2;
	private static ArrayList graphList;
	/**
	 * Names of nodes already present in the right tree; it starts empty and is replaced in
	 * createControl before being handed to the drop adapter.
	 */
	private HashSet set = new HashSet();
	/**
	 * The last page constructed while controlFlag was false; markPageComplete acts on it.
	 */
	public static CreateMediaMinderWizardTreeSelectionPage reference;
	/**
	 * Top node of the right tree's graph, assigned near the end of createControl.
	 */
	public static NewCanalNode top;

	protected CreateMediaMinderWizardTreeSelectionPage(String pageName,
			ArrayList graphs) {
		super(pageName);

		
		// The static string array is filled during class initialisation, so it is ready before any
		// constructor runs.
		setTitle(wizardStrings[1]);
		setDescription(wizardStrings[0]);
		graphList = graphs;
		// With controlFlag set, neither the completion state nor reference is touched, so
		// reference keeps whatever an earlier page stored.
		if (!CreateMediaMinderWizardOptionsPage.controlFlag){
			if (graphList == null)
				this.setPageComplete(false);
			reference = this;
		}
	}
	
	/**
	 * Precondition: a page must have been constructed with controlFlag false, otherwise reference
	 * is still null here.
	 */
	public static void markPageComplete() {
	       reference.setPageComplete(true);
	       }
	

    public void createControl(final Composite parent) {
    	boolean b = CreateMediaMinderWizardOptionsPage.controlFlag;
                final Composite composite = new Composite(parent, SWT.NONE);

                final FormLayout layout = new FormLayout();
                composite.setLayout(layout);

                composite.setSize(570, 342);
                leftTreeViewer = new TreeViewer(composite);
                rightTreeViewer = new TreeViewer(composite);
               
                // Both content providers are chosen only when controlFlag is false; otherwise the
                // right provider left in the static field by an earlier call is reused to rebuild
                // the name set.
                if (!b){
                if (graphList == null){
                	// a freshly created graph keeps the empty name set
                	wizardCCP = BigBlogZooView.getCanalContentProvider();
                	leftTreeViewer.setContentProvider(wizardCCP);
                	wizardCCP2 = new CanalContentProvider();
                	wizardCCP2.newDirectoryGraph();
                	rightTreeViewer.setContentProvider(wizardCCP2);
                	if (b)
                		NewCanalNode.toggled = !NewCanalNode.toggled;
                }
                else{
                	wizardCCP = BigBlogZooView.getCanalContentProvider();
                	leftTreeViewer.setContentProvider(wizardCCP);
                	wizardCCP2 = new CanalContentProvider();
                	// Index 1 of the graph list supplies the right tree's graph, so a non-null
                	// list needs at least two entries, and that entry must be a CanalGraph.
                	wizardCCP2.setDirectoryGraph((CanalGraph)graphList.get(1));
                	rightTreeViewer.setContentProvider(wizardCCP2);
                	// Collecting the names here, before setupDragAndDrop, lets the drop adapter
                	// see the nodes that are already in the loaded graph.
                	set = wizardCCP2.collectNodeNames(wizardCCP2.getRootNode());
                }
                }
                else
                	set = wizardCCP2.collectNodeNames(wizardCCP2.getRootNode());
                // One label provider instance serves both trees.
                WizardLabelProvider wlp = new WizardLabelProvider();
                leftTreeViewer.setLabelProvider(wlp);
                rightTreeViewer.setLabelProvider(wlp);

                Tree sourceTree = leftTreeViewer.getTree();
                FormData formData = new FormData();
                formData.height = 350;
                formData.width = 238;
                // FormAttachment(0, 1000, 15) pins the edge at 0/1000 of the parent plus 15
                // pixels, a fixed offset; the left tree spans x 15 to 253, which leaves a gap
                // before the right tree at 296.
                formData.left = new FormAttachment(0, 1000, 15);
                formData.top = new FormAttachment(0, 1000, 17);
                sourceTree.setLayoutData(formData);
                
                // The same filter instance is added to both viewers, so both trees hide the same
                // kinds of node.
                EndNodeFilter sectionNodeFilter = new EndNodeFilter();
                leftTreeViewer.addFilter(sectionNodeFilter);
                leftTreeViewer.setInput(wizardStrings[3]);
                // Level 2 shows the top-level items of the left tree already opened one level.
                leftTreeViewer.expandToLevel(2);
                
                Tree destinationTree = rightTreeViewer.getTree();
                FormData formData1 = new FormData();
                formData1.height = 350;
                formData1.width = 238;
                formData1.left = new FormAttachment(0, 1000, 296);
                formData1.top = new FormAttachment(0, 1000, 20);
                destinationTree.setLayoutData(formData1);
               
                rightTreeViewer.addFilter(sectionNodeFilter);
                rightTreeViewer.setInput(wizardStrings[3]);
                
                removeButton = new Button(composite, SWT.PUSH | SWT.CENTER);
                removeButton.setText(wizardStrings[2]);
                FormData formData2 = new FormData();
                formData2.height = 20;
                formData2.width = 80;
                formData2.left = new FormAttachment(0, 1000, 299);
                // At y 400 the button sits below the right tree, whose top of 20 plus height of
                // 350 ends at 370.
                formData2.top = new FormAttachment(0, 1000, 400);
                removeButton.setLayoutData(formData2);
                removeButton.addListener(SWT.Selection, new RemoveButtonListener(this));
                // Reads the top from the right provider's graph, so wizardCCP2 must already be set
                // at this point.
                top = wizardCCP2.getCanalGraph().getTop();
                // Runs after set is final because WizardDropAdapter receives the current set
                // reference; a later reassignment of the field would not reach it.
                setupDragAndDrop();
                setControl(composite);
        }
    
    public String[] getNodeNames() {
    	// Walks the right graph from its top and copies the collected names into a String array of
    	// the same size, so toArray fills s in place.
    	Object root = wizardCCP2.getCanalGraph().getTop();
    	ArrayList l = CanalContentProvider.collectTypedNames(root);
    	String[] s = new String[l.size()];
    	l.toArray(s);
    	return s;
    }
    
    /**
     * Same walk as getNodeNames but returns the nodes themselves; an element that is not a
     * NewCanalNode makes toArray throw ArrayStoreException.
     */
    public NewCanalNode[] getNodes() {
    	Object root = wizardCCP2.getCanalGraph().getTop();
    	ArrayList l = CanalContentProvider.collectNodes(root);
    	NewCanalNode[] s = new NewCanalNode[l.size()];
    	l.toArray(s);
    	return s;
    }
    
    public void setupDragAndDrop() {
    	
 		// Only moves are allowed, and both sides use a single shared transfer type, so data
 		// dragged from the left tree is accepted on the right.
 		int operations = DND.DROP_MOVE;
 		Transfer[] transferTypes = new Transfer[] {WizardTransfer.getInstance()};
 		// The transfer and the drag listener both use the main view's graph, which is the one
 		// behind the left tree.
 		WizardTransfer.getInstance().setCanalGraph(BigBlogZooView.getCanalContentProvider().getCanalGraph());
 		WizardDragListener ddl = new WizardDragListener(leftTreeViewer, BigBlogZooView.getCanalContentProvider().getCanalGraph());
 		leftTreeViewer.addDragSupport(operations, transferTypes, ddl);
 		// The drop adapter gets the left provider's graph together with the right tree's name set.
 		WizardDropAdapter wda = new WizardDropAdapter(rightTreeViewer, wizardCCP.getCanalGraph(), set);
 		rightTreeViewer.addDropSupport(operations, transferTypes, wda);
 	}

    public static CanalContentProvider getLeftContentProvider(){
    	return wizardCCP;
    }
    public static CanalContentProvider getRightContentProvider(){
    	return wizardCCP2;
    }
    /**
     * Takes the page explicitly because the viewer is an instance field; it has package access,
     * like getLeftProvider and getSelectedSet.
     */
    static TreeViewer getRightTreeViewer(CreateMediaMinderWizardTreeSelectionPage reference){
    	return reference.rightTreeViewer;
    }
    
    /**
     * Returns the same provider as getLeftContentProvider, with package access only.
     */
    static CanalContentProvider getLeftProvider(){
    	return wizardCCP;
    }
    static HashSet getSelectedSet(CreateMediaMinderWizardTreeSelectionPage page){
    	return page.set;
    }

    // XOR-decodes an embedded string
    private static String decode(String encoded) {
    	// Each character is XORed with one of five keys picked by its index modulo 5, so index 7
    	// uses key 105; applying the function again restores the input.
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int key;
    		switch (i % 5) {
    		case 0:
    			key = 63;
    			break;
    		case 1:
    			key = 4;
    			break;
    		case 2:
    			key = 105;
    			break;
    		case 3:
    			key = 5;
    			break;
    		default:
    			key = 117;
    			break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	// intern returns the pooled instance, so equal decoded texts share one String object.
    	return new String(chars).intern();
    }

	/**
	 * Index 0 is the description, 1 the title, 2 the remove button label and 3 the input given to
	 * both trees.
	 */
	private static String[] wizardStrings = {decode(""), //$NON-NLS-1$
		decode(""), //$NON-NLS-1$
		decode(""), //$NON-NLS-1$
		decode(""),  //$NON-NLS-1$
	};
}
