/*
 * Forwards every double click in the SearchView tree to that view's double-click action; the event
 * itself is not read.
 */
package com.lorsano.views;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

/**
 * Runs the double-click action of the {@link SearchView}<br>
 */
final class DoubleClickListener implements IDoubleClickListener {

	final SearchView owner;

	DoubleClickListener(SearchView view) {
		owner = view;
	}

	public void doubleClick(DoubleClickEvent event) {
		SearchView.getDoubleClickAction(owner).run();
	}
}
