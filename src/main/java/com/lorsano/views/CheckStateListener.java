/*
 * Copies the tree's top-node check state to the root's direct children whenever the top node's
 * checkbox changes.
 */
package com.lorsano.views;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.widgets.TreeItem;

final class CheckStateListener implements ICheckStateListener {

	final SearchView outer;

	CheckStateListener(final SearchView view) {
		this.outer = view;
	}

	@Override
	public void checkStateChanged(final CheckStateChangedEvent event) {
		// Other elements are ignored.
		if (event.getElement() == SearchView.getTopNode()) {
			boolean state = SearchView.getRoot().getChecked();
			TreeItem[] items = SearchView.getRoot().getItems();
			// Only the immediate child items are set, so deeper items keep their own check state.
			for (int i = 0; i < items.length; i++) {
				items[i].setChecked(state);
			} // end for
		} // end if

	} // end method

}
