/*
 * Find button handler: it submits the dialog's search through triggerSubmitSearch, as Enter in the
 * find combo does.
 */
package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class FindButtonListener implements Listener {
	final AdHocSearchDialog dialog;

	FindButtonListener(AdHocSearchDialog owner) {
		dialog = owner;
	}

	public void handleEvent(Event event) {
		AdHocSearchDialog.triggerSubmitSearch(dialog);
	}
}
