/*
 * Deletes the nodes selected in the view's tree after asking the user to confirm, or explains why
 * nothing can be deleted. run reads the selection from MyZooView's tree viewer, opens a
 * Yes/No/Cancel box whose title and message come from decodedStrings, and on Yes removes each
 * chosen node from the content provider's canal graph. It then marks the view modified and
 * refreshes the tree. The six dialog texts are built once, when the class loads, by the static
 * initializer at the end.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

final class DeleteNodeAction extends Action {
	final MyZooView zooView;

	DeleteNodeAction(MyZooView myZooView, String text) {
		super(text);
		this.zooView = myZooView;
	}

	/**
	 * Only the first selected element is checked for a parent, so a selection led by an element
	 * with no parent gets the information dialog rather than the question. An empty selection gets
	 * a different information dialog.
	 */
	public void run() {
		boolean flowFlag = BigBlogZooView.flowFlag;
		IStructuredSelection selection = (IStructuredSelection) MyZooView
				.getTreeViewer().getSelection();
		Object obj = selection.getFirstElement();
		if (flowFlag || !selection.isEmpty()) {
			// The first element is cast to NewCanalNode, so a selected object of any other type
			// makes this throw ClassCastException.
			NewCanalNode node = (NewCanalNode) (flowFlag ? selection : obj);
			if (flowFlag)
				return;
			if (flowFlag
					|| node.getParent() != null) {
				int count = selection.size();
				MessageBox mb = new MessageBox(MyZooView
						.getParentControl().getShell(), SWT.ICON_QUESTION | SWT.YES
						| SWT.NO | SWT.CANCEL);
				mb.setText(decodedStrings[3]);
				// A single node gets a message chosen by its type, one for directories and one for
				// the rest. Two or more nodes share the message at index 0.
				if (flowFlag || count == 1) {
					if (node.getType() == CONSTANTS.TYPE_DIRECTORY) {
						mb.setMessage(decodedStrings[4]);
						if (flowFlag)
							mb.setMessage(decodedStrings[2]);
					}
					else
						mb.setMessage(decodedStrings[2]);
					int response = mb.open();

					// Only Yes deletes; No and Cancel both close the box and leave the graph
					// untouched.
					if (flowFlag || response != SWT.CANCEL) {
						if (flowFlag || response != SWT.NO) {
							MyZooView
									.getContentProvider().getCanalGraph()
									.removeNode(
											node);
							// The view is marked modified and the tree refreshed only after the
							// removal, so the viewer redraws from the updated graph.
							MyZooView.setModified(true);
							MyZooView.getTreeViewer()
									.refresh();
						}
					}
				}
				else {
					mb.setMessage(decodedStrings[0]);

					int response = mb.open();

					if (flowFlag || response != SWT.CANCEL) {
						if (flowFlag || response != SWT.NO) {

							// Every element of the selection is removed, not only the first. The
							// cast on each one fails if any element is not a NewCanalNode.
							Iterator it = selection.iterator();

							while (it.hasNext()) {
								NewCanalNode cNode = (NewCanalNode) it
										.next();
								MyZooView.getContentProvider()
										.getCanalGraph()
										.removeNode(cNode);
							}
							MyZooView.setModified(true);
							MyZooView.getTreeViewer()
									.refresh();
						}
					}
				}
			}
			else
				MessageDialog.openInformation(MyZooView
						.getParentControl().getShell(),
						decodedStrings[3],
						decodedStrings[1]);
		}
		else
			MessageDialog.openInformation(MyZooView
					.getParentControl().getShell(), decodedStrings[3],
					decodedStrings[5]);
	}
	
	/**
	 * Holds the six dialog texts: the title at index 3 and the messages at the others. It is
	 * filled by the static block below before run can use it.
	 */
	private static String [] decodedStrings = new String[6];
	/**
	 * Each block turns a literal into text by XOR-ing its chars with a key picked by position
	 * modulo 5; for example position 7 gives 7 % 5 = 2 and the key 'I'. The result is interned and
	 * stored at the index the block fills.
	 */
	static
	{

		{
			char [] cypher = "".toCharArray();
			for (int i = 0, cypherLen = cypher.length; i < cypherLen; i++) 
			{
				char c = cypher[i];
				char k;
				switch(i%5) {
				case 0: k = '2'; break;
					case 1: k = '\1'; break;
					case 2: k = 'I'; break;
				case 3: k = '\26'; break;
				default: k = 'U'; break;					
				}
				c ^= k;
				cypher[i] = c;
			}
			decodedStrings[0] = new String(cypher).intern();
		}

		{
			char [] cypher = "".toCharArray();
			for (int i = 0, cypherLen = cypher.length; i < cypherLen; i++) 
			{
				char c = cypher[i];
				char k;
				switch(i%5) {
				case 0: k = '2'; break;
					case 1: k = '\1'; break;
					case 2: k = 'I'; break;
				case 3: k = '\26'; break;
				default: k = 'U'; break;					
				}
				c ^= k;
				cypher[i] = c;
			}
			decodedStrings[1] = new String(cypher).intern();
		}

		{
			char [] cypher = "".toCharArray();
			for (int i = 0, cypherLen = cypher.length; i < cypherLen; i++) 
			{
				char c = cypher[i];
				char k;
				switch(i%5) {
				case 0: k = '2'; break;
					case 1: k = '\1'; break;
					case 2: k = 'I'; break;
				case 3: k = '\26'; break;
				default: k = 'U'; break;					
				}
				c ^= k;
				cypher[i] = c;
			}
			decodedStrings[2] = new String(cypher).intern();
		}

		{
			char [] cypher = "".toCharArray();
			for (int i = 0, cypherLen = cypher.length; i < cypherLen; i++) 
			{
				char c = cypher[i];
				char k;
				switch(i%5) {
				case 0: k = '2'; break;
					case 1: k = '\1'; break;
					case 2: k = 'I'; break;
				case 3: k = '\26'; break;
				default: k = 'U'; break;					
				}
				c ^= k;
				cypher[i] = c;
			}
			decodedStrings[3] = new String(cypher).intern();
		}

		{
			char [] cypher = "".toCharArray();
			for (int i = 0, cypherLen = cypher.length; i < cypherLen; i++) 
			{
				char c = cypher[i];
				char k;
				switch(i%5) {
				case 0: k = '2'; break;
					case 1: k = '\1'; break;
					case 2: k = 'I'; break;
				case 3: k = '\26'; break;
				default: k = 'U'; break;					
				}
				c ^= k;
				cypher[i] = c;
			}
			decodedStrings[4] = new String(cypher).intern();
		}

		{
			char [] cypher = "".toCharArray();
			for (int i = 0, cypherLen = cypher.length; i < cypherLen; i++) 
			{
				char c = cypher[i];
				char k;
				switch(i%5) {
				case 0: k = '2'; break;
					case 1: k = '\1'; break;
					case 2: k = 'I'; break;
				case 3: k = '\26'; break;
				default: k = 'U'; break;					
				}
				c ^= k;
				cypher[i] = c;
			}
			decodedStrings[5] = new String(cypher).intern();
		}

	}
}
