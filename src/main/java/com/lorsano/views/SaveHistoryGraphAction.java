/*
 * run passes a SaveGraphRunnable to BusyIndicator.showWhile on the auto-detect view's display,
 * which runs it synchronously under a busy cursor.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * Saves the graph of the auto-detect view.
 */
final class SaveHistoryGraphAction extends Action {

	SaveHistoryGraphAction(AutoDetectView view, String text) {
		super(text);
	}

	public void run() {
		BusyIndicator.showWhile(AutoDetectView.getComposite().getDisplay(), new SaveGraphRunnable(this));
	}
}
