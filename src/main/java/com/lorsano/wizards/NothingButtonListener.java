package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The no age limit check box hides the days fields and clears the age,
 * unchecked it shows them
 */
final class NothingButtonListener implements Listener {
	final AdHocSearchDialog dialog;

	NothingButtonListener(AdHocSearchDialog owner) {
		dialog = owner;
	}

	public void handleEvent(Event event) {
		boolean noLimit = AdHocSearchDialog.getNothingButton().getSelection();
		AdHocSearchDialog.getWhenOlderThanLabel(dialog).setVisible(!noLimit);
		AdHocSearchDialog.getDecimalValuesLabel(dialog).setVisible(!noLimit);
		AdHocSearchDialog.getDaysOldText(dialog).setVisible(!noLimit);
		if (noLimit) {
			AdHocSearchDialog.getErrorLabel(dialog).setVisible(false);
			AdHocSearchDialog.setTime(0);
		}
	}
}
