/*
 * Adds a feed to a tree view after checking the current selection, prompting through
 * CreateFeedWizard and validating the address that was entered. run reads
 * OpenFileAction.controlFlag once. When the flag is 0, run requires a selected directory node, and
 * refuses a top-level directory if the owning view is a BigBlogZooView. After the wizard closes
 * with OK, the URL is parsed and, for the BigBlogZooView type, checked against
 * BigBlogZooView.urlSet. The work is then handed to AddFeedWaiter under a busy cursor. All dialog
 * titles and messages come from the strings table built in the static initializer.
 */
package com.lorsano.actions;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.wizards.CreateFeedWizard;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.ViewPart;

public class AddFeedAction extends Action implements Listener {
	private TreeViewer 			treeViewer;
	private CanalContentProvider 		ccp;				
	/**
	 * View kind compared with CONSTANTS.BIGBLOGZOOVIEW to decide whether the duplicate-URL check
	 * applies.
	 */
	private int			type;
	/**
	 * The owning view; its class, not the type field, decides whether the top-level check runs
	 * when the flag is 0.
	 */
	private ViewPart		vp;

	public AddFeedAction(ViewPart vp, TreeViewer treeViewer, CanalContentProvider ccp, int type) {
		super();
		this.treeViewer = treeViewer;
		this.ccp = ccp;
		this.type = type;
		this.vp = vp;
	}
	
	public void run() {
		NewCanalNode node;
		
		// Read once, so every later branch in this call sees the same flag value.
		int controlFlag = OpenFileAction.controlFlag;
		ISelection selection = treeViewer.getSelection();
		Object obj = selection;
		if (controlFlag == 0) {
			// An empty selection ends the action with a message before any cast is attempted.
			if (selection.isEmpty()) {
				MessageDialog.openInformation(treeViewer.getControl().getShell(),
						AddFeedAction.strings[5], AddFeedAction.strings[1]);
				return;
			}
			// Only the first selected element is used; any further selected nodes are ignored.
			obj = ((IStructuredSelection) selection).getFirstElement();
		}
		node = (NewCanalNode)obj;
		
		int nodeType = node.getType();

		if (controlFlag == 0) {
			// Feeds can be added only under directory nodes.
			if (nodeType != CONSTANTS.TYPE_DIRECTORY) {
				MessageDialog.openInformation(treeViewer.getControl().getShell(),
						AddFeedAction.strings[5], AddFeedAction.strings[6]);
				return;
			}
			
			// From here nodeType no longer holds the node's type but a marker: 1 when the owning
			// view is a BigBlogZooView and 0 otherwise, so the parent check below runs only for
			// that view.
			nodeType = vp instanceof BigBlogZooView ? 1 : 0;
		}
		
		if (nodeType != 0) {
			// A node with no parent is at the top of the tree, and adding under it is refused;
			// with a nonzero flag this check uses the node's real type, so it runs for any type
			// other than 0.
			if (node.getParent() == null) {
				MessageDialog.openInformation(treeViewer.getControl().getShell(),
					AddFeedAction.strings[5], AddFeedAction.strings[3]);
				return;
			}
		}
		
		CreateFeedWizard wizard = new CreateFeedWizard();
		
		WizardDialog dialog = new WizardDialog(
				treeViewer.getControl().getShell(), wizard);
		
		// open blocks until the wizard is finished or cancelled; any result other than OK leaves
		// everything unchanged.
		int returnCode = dialog.open();

		if (returnCode == Window.OK) {			
			String url = CreateFeedWizard.getFeedURL();
			
			try {
				// The URL object is thrown away; building it only serves to reject a malformed
				// address before anything is added.
				new URL(url);
			} catch (MalformedURLException x) {
				MessageDialog.openInformation(treeViewer.getControl().getShell(),
						AddFeedAction.strings[4], AddFeedAction.strings[0]);										
				return;
			}
			
			// urlSet maps known feed URLs to a value shown after strings[2]; a duplicate stops the
			// action here, but only with flag 0 and the BigBlogZooView type.
			if (controlFlag == 0 && this.type == CONSTANTS.BIGBLOGZOOVIEW && BigBlogZooView.urlSet.containsKey(url)) {
				url = (String) BigBlogZooView.urlSet.get(url);
				MessageDialog.openInformation(treeViewer.getControl().getShell(),
						AddFeedAction.strings[4], (new StringBuilder(AddFeedAction.strings[2])).append(url).toString());										
				return;
			}
			
			Display display = treeViewer.getControl().getShell().getDisplay();
			final String language = CreateFeedWizard.getFeedLanguage();
			// A fresh one-element array is made on each run and handed to AddFeedWaiter together
			// with this action.
			int nextId[] = new int[1];
			
			// showWhile runs the waiter on the calling UI thread with a busy cursor, so run
			// returns only after the waiter has finished.
			BusyIndicator.showWhile(display, new AddFeedWaiter(this, display, nextId, url, language, node));
		}
	}

	
	/**
	 * Lets the action be registered as an SWT listener; the event itself is ignored.
	 */
	public void handleEvent(Event event) {
		run();
	}
	
	/**
	 * These static accessors take the action as an argument and give other classes in this package
	 * read access to its private fields.
	 */
	static int getType(AddFeedAction o) {
		return o.type;
	}

	static CanalContentProvider getCcp(AddFeedAction o) {
		return o.ccp;
	}

	static TreeViewer getTreeViewer(AddFeedAction o) {
		return o.treeViewer;
	}

	static ViewPart getVp(AddFeedAction o) {
		return o.vp;
	}

	private static String[] strings;

	// Decodes the string table
	static {
		// Each of the seven entries is built the same way: every character is XORed with one of
		// five fixed values, chosen by its position modulo 5, and the result is interned.
		String decryptKey = "";
		
		char ac[] = decryptKey.toCharArray();
		int i = ac.length;
		for (int j = 0; j < i; j++)
			ac[j] ^= ((j % 5 != 0) ? (((j % 5 != 1) ? ((j % 5 != 2) ? ((j % 5 != 3) ? 125 : 92) : 75) : 58)) : 50);
		
		decryptKey = new String(ac);
		decryptKey = decryptKey.intern();

		// run reads all seven slots, indexes 0 to 6, as dialog titles and messages.
		String keys[] = new String[7];
		
		keys[0] = decryptKey;
		
		decryptKey = "";

		char ac2[] = decryptKey.toCharArray();
		int i2 = ac2.length;
		for (int j2 = 0; j2 < i2; j2++)
			ac2[j2] ^= ((j2 % 5 != 0) ? (((j2 % 5 != 1) ? ((j2 % 5 != 2) ? ((j2 % 5 != 3) ? 125 : 92) : 75) : 58)) : 50);
		
		decryptKey = new String(ac2);
		decryptKey = decryptKey.intern();

		keys[1] = decryptKey;

		decryptKey = "";

		char ac1[] = decryptKey.toCharArray();
		int i1 = ac1.length;
		for (int j1 = 0; j1 < i1; j1++)
			ac1[j1] ^= ((j1 % 5 != 0) ? (((j1 % 5 != 1) ? ((j1 % 5 != 2) ? ((j1 % 5 != 3) ? 125 : 92) : 75) : 58)) : 50);

		decryptKey = new String(ac1);
		decryptKey = decryptKey.intern();

		keys[2] = decryptKey;

		decryptKey = "";

		char ac3[] = decryptKey.toCharArray();
		int i3 = ac3.length;
		for (int j3 = 0; j3 < i3; j3++)
			ac3[j3] ^= ((j3 % 5 != 0) ? (((j3 % 5 != 1) ? ((j3 % 5 != 2) ? ((j3 % 5 != 3) ? 125 : 92) : 75) : 58)) : 50);

		decryptKey = new String(ac3);
		decryptKey = decryptKey.intern();

		keys[3] = decryptKey;

		decryptKey = "";

		char ac4[] = decryptKey.toCharArray();
		int i4 = ac4.length;
		for (int j4 = 0; j4 < i4; j4++)
			ac4[j4] ^= ((j4 % 5 != 0) ? (((j4 % 5 != 1) ? ((j4 % 5 != 2) ? ((j4 % 5 != 3) ? 125 : 92) : 75) : 58)) : 50);

		decryptKey = new String(ac4);
		decryptKey = decryptKey.intern();

		keys[4] = decryptKey;

		decryptKey = "";

		char ac5[] = decryptKey.toCharArray();
		int i5 = ac5.length;
		for (int j5 = 0; j5 < i5; j5++)
			ac5[j5] ^= ((j5 % 5 != 0) ? (((j5 % 5 != 1) ? ((j5 % 5 != 2) ? ((j5 % 5 != 3) ? 125 : 92) : 75) : 58)) : 50);

		decryptKey = new String(ac5);
		decryptKey = decryptKey.intern();

		keys[5] = decryptKey;

		decryptKey = "";

		char ac6[] = decryptKey.toCharArray();
		int i6 = ac6.length;
		for (int j6 = 0; j6 < i6; j6++)
			ac6[j6] ^= ((j6 % 5 != 0) ? (((j6 % 5 != 1) ? ((j6 % 5 != 2) ? ((j6 % 5 != 3) ? 125 : 92) : 75) : 58)) : 50);

		decryptKey = new String(ac6);
		decryptKey = decryptKey.intern();

		keys[6] = decryptKey;

		// The table is assigned only after all seven entries are set.
		strings = keys;
	}

}
