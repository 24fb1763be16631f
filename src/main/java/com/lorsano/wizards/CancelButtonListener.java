/*
 * Cancel handler: sets the dialog's value to null and then disposes the dialog.
 */
package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CancelButtonListener implements Listener {
	final AdHocSearchDialog dialog;

	CancelButtonListener(AdHocSearchDialog owner) {
		dialog = owner;
	}

	public void handleEvent(Event event) {
		AdHocSearchDialog.setValue(dialog, null);
		dialog.disposeDialog();
	}
}
