/*
 * Selection listener of the search view's tree. An empty selection clears the text box above the
 * tree; otherwise the box shows the key of the first selected node.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Shows the selected hit of the {@link SearchView} in the text box above the tree<br>
 */
final class SelectionChangedListener implements ISelectionChangedListener {

	final SearchView view;

	SelectionChangedListener(final SearchView view) {
		this.view = view;
	}

	public void selectionChanged(final SelectionChangedEvent event) {
		if (event.getSelection().isEmpty()) {
			SearchView.getTextBoxAtTop(view).setText("");
			return;
		}
		// Every element must be a NewCanalNode; with several selected, only the first key is
		// shown.
		NewCanalNode node = (NewCanalNode) ((IStructuredSelection) event.getSelection()).getFirstElement();
		SearchView.getTextBoxAtTop(view).setText(node.getKey());
	}
}
