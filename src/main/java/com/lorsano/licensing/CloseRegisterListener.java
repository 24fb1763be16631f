/*
 * On any event, closes the register dialog's shell, then also its parent shell when the static
 * skip flag is set or the dialog was created for startup.
 */
package com.lorsano.licensing;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CloseRegisterListener implements Listener {
	final RegisterDialog registerDialog;
	

	CloseRegisterListener(RegisterDialog dialog) {
		this.registerDialog = dialog;
	}

	public void handleEvent(Event event) {
		RegisterDialog.getDialogShell(registerDialog).close();
		if(RegisterDialog.skipLicenseCheck || RegisterDialog.isStartup(registerDialog)){
			RegisterDialog.getParentShell(registerDialog).close();
		}
	}

}
