/*
 * Shows a dialog with the lineage of the first selected node in the SearchView tree; nothing
 * happens when the selection is empty.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Shows where the feed of the selected hit sits in the directory (its lineage)<br>
 */
final class GetLineageAction extends Action {

	final SearchView view;
	/**
	 * texts[0] titles the box in every case, texts[1] is the fallback message.
	 */
	private static String[] texts = { "", "" };

	GetLineageAction(SearchView view, String text) {
		super(text);
		this.view = view;
	}

	public void run() {
		IStructuredSelection selection = (IStructuredSelection) SearchView.getTreeViewer().getSelection();
		if (selection.isEmpty()) {
			return;
		}
		NewCanalNode node = (NewCanalNode) selection.getFirstElement();
		MessageBox messageBox = new MessageBox(SearchView.getParent(view).getShell(), SWT.OK);
		messageBox.setText(texts[0]);
		// Nodes that are not hits, and hits without a lineage, both get the fallback text, so
		// setMessage is never passed null.
		if (node.getType() != CONSTANTS.TYPE_HIT || node.getLineage() == null) {
			messageBox.setMessage(texts[1]);
		} else {
			messageBox.setMessage(node.getLineage());
		}
		messageBox.open();
	}
}
