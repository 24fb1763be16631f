/*
 * Shows a dialog for the first selected node of the SearchView tree: for a hit its date as a
 * java.util.Date string, for any other node a fixed message. Nothing happens when the selection is
 * empty.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Date;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Shows the date of the selected hit<br>
 */
final class GetDateAction extends Action {

	final SearchView view;
	/**
	 * texts[0] is the title of the box in every case; texts[1] is the message shown for nodes that
	 * are not hits.
	 */
	private static String[] texts = { "", "" };

	GetDateAction(SearchView view, String text) {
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
		// only hits carry a date
		if (node.getType() != CONSTANTS.TYPE_HIT) {
			messageBox.setMessage(texts[1]);
		} else {
			// getDate is passed as milliseconds since the epoch, the unit the Date constructor
			// takes.
			messageBox.setMessage(new Date(node.getDate()).toString());
		}
		messageBox.open();
	}
}
