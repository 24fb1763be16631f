/*
 * run acts only on the first selected node of the search view. An empty selection or a node that
 * is not of hit type returns at once. Otherwise the node's xml source goes to BrowserView.openUrl.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Opens the feed (xml source) of the selected hit in the browser<br>
 */
final class ShowXmlAction extends Action {

	ShowXmlAction(SearchView view, String text) {
		super(text);
	}

	public void run() {
		IStructuredSelection selection = (IStructuredSelection) SearchView.getTreeViewer().getSelection();
		if (selection.isEmpty()) {
			return;
		}
		NewCanalNode node = (NewCanalNode) selection.getFirstElement();
		if (node.getType() != CONSTANTS.TYPE_HIT) {
			return;
		}
		BrowserView.openUrl(node.getXmlsource(), null);
	}
}
