/*
 * Removes the search view's checked nodes by calling removeCheckedNodes.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class RemoveAHitAction extends Action {

	final SearchView outer;

	RemoveAHitAction(final SearchView view, final String text) {
		super(text);
		this.outer = view;
	}

	@Override
	public void run() {
		this.outer.removeCheckedNodes();

	}
}
