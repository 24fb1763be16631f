/*
 * Disables the view's actions and runs an AddMediaMinderLoop under a busy cursor. The loop's chain
 * shares the one-element nextId array as its id counter.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

final class AddMediaMinderAction extends Action {

	final MediaMinderView outer;

	AddMediaMinderAction(final MediaMinderView view, final String text) {
		super(text);
		this.outer = view;
	}

	@Override
	public void run() {
		// The actions stay disabled until MediaMinderLoader turns them back on after the wizard
		// closes.
		MediaMinderView.setActionsEnabled(this.outer, false);
		int[] nextId = new int[1];

		AddMediaMinderLoop loader = new AddMediaMinderLoop(
				this, nextId);
		BusyIndicator.showWhile(MediaMinderView.getComposite()
				.getDisplay(), loader);
	}
}
