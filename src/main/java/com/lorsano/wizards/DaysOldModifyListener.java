/*
 * On each edit the days text is parsed as a double and passed to setTime, and the error label is
 * hidden; e.g. "2.5" stores 2.5.
 */
package com.lorsano.wizards;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Reads the age limit in days, or shows the error label
 */
final class DaysOldModifyListener implements ModifyListener {
	final AdHocSearchDialog dialog;

	DaysOldModifyListener(AdHocSearchDialog owner) {
		dialog = owner;
	}

	public void modifyText(ModifyEvent e) {
		try {
			AdHocSearchDialog.setTime(Double.parseDouble(AdHocSearchDialog
					.getDaysOldText(dialog).getText()));
			AdHocSearchDialog.getErrorLabel(dialog).setVisible(false);
		} catch (NumberFormatException x) {
			AdHocSearchDialog.getErrorLabel(dialog).setVisible(true);
		}
	}
}
