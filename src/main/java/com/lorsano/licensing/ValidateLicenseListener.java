/*
 * When selected, opens a license validation wizard over the register dialog's parent shell and
 * then picks, from the wizard's return code, which shell to close.
 */
package com.lorsano.licensing;

import com.lorsano.wizards.ValidateLicenseWizard;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ValidateLicenseListener implements Listener {
	final RegisterDialog registerDialog;

	ValidateLicenseListener(RegisterDialog dialog) {
		this.registerDialog = dialog;
	}

	public void handleEvent(Event event) {
		// Taken before the wizard opens, so the branch below follows the flag's value at click
		// time.
		boolean skip2 = RegisterDialog.skipLicenseCheck;

		ValidateLicenseWizard wizard = new ValidateLicenseWizard();
		WizardDialog wizdialog = new WizardDialog(RegisterDialog.getParentShell(registerDialog).getShell(), wizard);
		wizdialog.open();

		regisDialogClose(skip2, wizdialog);

	}

	private void regisDialogClose(boolean skip2, WizardDialog wizdialog) {
		// Unskipped: cancel closes nothing, startup closes the parent only on OK, otherwise any
		// non-cancel code closes the dialog; skipped: only OK closes the dialog.
		if(!skip2){
			if (wizdialog.getReturnCode() == Window.CANCEL)
				return;//the user just pressed cancel
		
			if(RegisterDialog.isStartup(registerDialog)){
				if (wizdialog.getReturnCode() == Window.OK) {
					RegisterDialog.getParentShell(registerDialog).close();
				}
			}else{
				RegisterDialog.getDialogShell(registerDialog).close();
			}
		}else{
			if (wizdialog.getReturnCode() == Window.OK) {
				RegisterDialog.getDialogShell(registerDialog).close();
			}
		}
	}
}
