/*
 * Adds a find node under the selected search node. On a selection event it checks that the first
 * selected node is a directory, asks for the find's text, links a new TYPE_FIND node under it,
 * marks the search view dirty and refreshes the tree.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Adds a find (type 26), the term a search looks for, under the selected search (type 0);
 * its synonyms go under it (AddSynonymListener)
 */
final class AddFindListener implements Listener {

	private final TreeViewer treeViewer;
	private final Control composite;
	private final CanalContentProvider ccp;

	AddFindListener(PopUpCreator owner, TreeViewer tv, Control comp, CanalContentProvider canalContentProvider) {
		treeViewer = tv;
		composite = comp;
		ccp = canalContentProvider;
	}

	public void handleEvent(Event event) {
		if (event.type != SWT.Selection)
			return;
		NewCanalNode search = (NewCanalNode) ((IStructuredSelection) treeViewer.getSelection()).getFirstElement();
		// Nothing is added when nothing is selected or the first selected node is not a directory;
		// only the first element of a multiple selection counts.
		if (search == null || search.getType() != CONSTANTS.TYPE_DIRECTORY) {
			MessageDialog.openInformation(composite.getShell(), "New Find", "Select a search to add the find to.");
			return;
		}
		InputDialog inputDialog = new InputDialog(composite.getShell(), "New Find", "Find:", "", null);
		// Cancel leaves the tree unchanged.
		if (inputDialog.open() == Window.CANCEL)
			return;
		ccp.getCanalGraph().addNode(search, new NewCanalNode(inputDialog.getValue(), CONSTANTS.TYPE_FIND));
		// Marks the search view as having unsaved changes.
		SearchCanalView.setDirty(true);
		treeViewer.refresh();
	}
}
