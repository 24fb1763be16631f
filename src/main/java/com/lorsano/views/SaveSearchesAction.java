/*
 * run executes a SaveSearchesRunnable synchronously under a busy cursor. After it returns, an
 * information dialog is shown and the search view's dirty flag is cleared.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;

final class SaveSearchesAction extends Action {
	final SearchCanalView view;
	private static String[] texts = { "", "" };

	SaveSearchesAction(SearchCanalView view, String text) {
		super(text);
		this.view = view;
	}

	@Override
	public void run() {
		final int[] nextId = new int[1];
		final SaveSearchesRunnable task = new SaveSearchesRunnable(this, nextId);
		BusyIndicator.showWhile(SearchCanalView.getComposite().getDisplay(), task);

		MessageDialog.openInformation(SearchCanalView.getComposite().getShell(),
				texts[0], texts[1]);
		SearchCanalView.setDirty(false);
	}
}
