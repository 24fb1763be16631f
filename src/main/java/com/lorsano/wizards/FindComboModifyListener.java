package com.lorsano.wizards;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Enables the find button while the find combo holds text
 */
final class FindComboModifyListener implements ModifyListener {
	final AdHocSearchDialog dialog;

	FindComboModifyListener(AdHocSearchDialog owner) {
		dialog = owner;
	}

	public void modifyText(ModifyEvent e) {
		AdHocSearchDialog.getFindButton(dialog).setEnabled(
				AdHocSearchDialog.getFindCombo(dialog).getText().length() > 0);
	}
}
