/*
 * Unchecks the search view's nodes through uncheckAllNodes and does not remove anything itself.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class RemoveAllHitsAction extends Action {

	final SearchView outer;

	RemoveAllHitsAction(final SearchView view, final String text) {
		super(text);
		this.outer = view;
	}

	@Override
	public void run() {
		this.outer.uncheckAllNodes();
	}

}
