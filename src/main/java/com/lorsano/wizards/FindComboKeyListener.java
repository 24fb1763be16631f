/*
 * Ignores every key but Escape. On Escape it clears the value to null and disposes the dialog, the
 * same two steps as the cancel button.
 */
package com.lorsano.wizards;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Escape in the find combo cancels the dialog
 */
final class FindComboKeyListener extends KeyAdapter {
	final AdHocSearchDialog dialog;

	FindComboKeyListener(AdHocSearchDialog owner) {
		dialog = owner;
	}

	public void keyPressed(KeyEvent e) {
		if (e.keyCode == SWT.ESC) {
			AdHocSearchDialog.setValue(dialog, null);
			dialog.disposeDialog();
		}
	}
}
