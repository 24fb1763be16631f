/*
 * On any event, creates a RegisterDialog on the stored parent shell in startup mode, so its
 * continue button also closes that parent, and calls show.
 */
package com.lorsano.licensing;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class RegisterLaunchListener implements Listener {
	final ExpiredDialog expiredDialog;
	private final Shell parent;

	RegisterLaunchListener(ExpiredDialog dialog, Shell parent) {
		this.expiredDialog = dialog;
		this.parent=parent;
	}

	public void handleEvent(Event event) {
		new RegisterDialog(parent,SWT.NONE,true).show();
	}
}
