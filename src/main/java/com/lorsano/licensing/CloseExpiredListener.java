/*
 * SWT listener that closes the shell of the ExpiredDialog it was built with whenever it receives
 * an event.
 */
package com.lorsano.licensing;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CloseExpiredListener implements Listener {
	final ExpiredDialog expiredDialog;

	CloseExpiredListener(ExpiredDialog dialog) {
		this.expiredDialog = dialog;
	}

	public void handleEvent(Event event) {
		ExpiredDialog.getDialogShell(expiredDialog).close();
	}
}
