package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Enter in the find combo submits the search
 */
final class FindComboDefaultSelectionListener implements Listener {
	final AdHocSearchDialog dialog;

	FindComboDefaultSelectionListener(AdHocSearchDialog owner) {
		dialog = owner;
	}

	public void handleEvent(Event event) {
		AdHocSearchDialog.triggerSubmitSearch(dialog);
	}
}
