/*
 * Shows a modal SWT window with an image label, an info line and three push buttons: register, buy
 * now and continue. show builds the widgets with fixed pixel positions and then runs its own event
 * loop, so the call blocks until the shell is disposed. All three buttons start disabled. The
 * first time the event queue is empty, the loop counts down for about nine seconds on the UI
 * thread, then sets the continue text and enables the buttons. Each button's listener is given
 * this dialog, and getDialogShell exposes the shell to classes in this package.
 */
package com.lorsano.licensing;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.resourcemanager.SWTResourceManager;

import framework.BrowserPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ExpiredDialog extends Dialog {
	
	/**
	 * Created in show; it stays null until show runs.
	 */
	private Shell dialogShell;
	private Button registerLicenseButton;
	private Label registrationInfo;
	private Button continueButton;
	private Button buyNowButton;
	private Label label1;
	
	/**
	 * Indices: 0 image path, 1 final continue text, 2 image label text, 3 register text, 4 title,
	 * 5 info text and 6 buy-now text.
	 */
	private static String[] stringTable = {
		(new String(xorToChars(""))).intern(),
		(new String(xorToChars(""))).intern(),
		(new String(xorToChars(""))).intern(),
		(new String(xorToChars(""))).intern(),
		(new String(xorToChars(""))).intern(),
		(new String(xorToChars(""))).intern(),
		(new String(xorToChars(""))).intern()
	};

	/**
	 * Runs the dialog alone on the default display; show blocks until the window closes.
	 */
	public static void main(String[] args) {
		try {
			Display display = Display.getDefault();
			Shell shell = new Shell(display);
			ExpiredDialog inst = new ExpiredDialog(shell, SWT.NULL);
			inst.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ExpiredDialog(Shell parent, int style) {
		super(parent, style);
	}

	public void show() {
		try {
			Shell parent = getParent();
			dialogShell = new Shell(parent, SWT.DIALOG_TRIM
					| SWT.APPLICATION_MODAL);
			dialogShell.setImage(CONSTANTS.bbzIconBig);
			dialogShell.setText(stringTable[4]);
			FormLayout dialogShellLayout = new FormLayout();
			dialogShell.setLayout(dialogShellLayout);

			dialogShell.layout();
			dialogShell.pack();
			// This fixed size replaces the size pack computed. Each FormAttachment(0, 1000, n) has
			// a zero numerator, so n is the absolute pixel offset; e.g. the info label sits at
			// left 16, top 410.
			dialogShell.setSize(511, 458);
			registrationInfo = new Label(dialogShell, SWT.NONE);
			FormData registrationInfoLData = new FormData();
			registrationInfoLData.height = 15;
			registrationInfoLData.width = 409;
			registrationInfoLData.left = new FormAttachment(0, 1000, 16);
			registrationInfoLData.top = new FormAttachment(0, 1000, 410);
			registrationInfo.setLayoutData(registrationInfoLData);
			registrationInfo.setText(stringTable[5]);

			label1 = new Label(dialogShell, SWT.NONE);
			FormData label1LData = new FormData();
			label1LData.height = 353;
			label1LData.width = 475;
			label1LData.left = new FormAttachment(0, 1000, 13);
			label1LData.top = new FormAttachment(0, 1000, 7);
			label1.setLayoutData(label1LData);
			label1.setText(stringTable[2]);
			{
				// The image is passed to SWTResourceManager.register, and this method never
				// disposes it.
				Image image = BrowserPlugin.getImageDescriptor(stringTable[0]).createImage();
				SWTResourceManager.register(image);
				label1.setImage(image);
			}

			registerLicenseButton = new Button(dialogShell, SWT.PUSH
					| SWT.CENTER);
			FormData registerLicenseButtonLData = new FormData();
			registerLicenseButtonLData.height = 31;
			registerLicenseButtonLData.width = 120;
			registerLicenseButtonLData.left = new FormAttachment(0, 1000, 367);
			registerLicenseButtonLData.top = new FormAttachment(0, 1000, 374);
			registerLicenseButton.setLayoutData(registerLicenseButtonLData);
			registerLicenseButton.setText(stringTable[3]);
			// Like the other two buttons, this one stays disabled until the countdown below has
			// finished.
			registerLicenseButton.setEnabled(false);
			registerLicenseButton.addListener(SWT.Selection,
					new RegisterLaunchListener(this, parent));

			buyNowButton = new Button(dialogShell, SWT.PUSH
					| SWT.CENTER);
			FormData buyNowButtonLData = new FormData();
			buyNowButtonLData.height = 31;
			buyNowButtonLData.width = 120;
			buyNowButtonLData.left = new FormAttachment(0, 1000, 16);
			buyNowButtonLData.top = new FormAttachment(0, 1000, 374);
			buyNowButton.setLayoutData(buyNowButtonLData);
			buyNowButton.setText(stringTable[6]);
			buyNowButton.setEnabled(false);
			buyNowButton.addListener(SWT.Selection,
					new NoOpListener(this));

			continueButton = new Button(dialogShell, SWT.PUSH
					| SWT.CENTER);
			FormData continueButtonLData = new FormData();
			continueButtonLData.height = 31;
			continueButtonLData.width = 120;
			continueButtonLData.left = new FormAttachment(0, 1000, 194);
			continueButtonLData.top = new FormAttachment(0, 1000, 374);
			continueButton.setLayoutData(continueButtonLData);
			// Blank at first; the countdown fills it in.
			continueButton.setText("");
			continueButton.setEnabled(false);
			continueButton.addListener(SWT.Selection,
					new CloseExpiredListener(this));

			// s sets the number of one-second countdown steps.
			int s = 9;
			boolean countedDown = false;
			dialogShell.open();
			Display display = dialogShell.getDisplay();
			while (!dialogShell.isDisposed()) {
				// readAndDispatch returns false when no event is waiting. The countdown then runs
				// on the UI thread, so no events are handled and the window does not respond for
				// those seconds.
				if (!display.readAndDispatch()) {
					// the buttons are only enabled after the countdown has run once
					if (!countedDown) {
						// With s = 9, i runs 0 to 8, so the button shows 2, 3, … 10.
						for (int i = 0; i < s; i++) {
							Thread.sleep(1000);
							continueButton.setText(String.valueOf(i + 2));
						}
						countedDown = true;
					}
					// Runs on every idle pass, applying the same text and enabled state again
					// before display.sleep waits for the next event.
					continueButton.setText(stringTable[1]);
					continueButton.setEnabled(true);
					registerLicenseButton.setEnabled(true);
					buyNowButton.setEnabled(true);
					display.sleep();
				}
			}
		} catch (Exception e) {
			// Any exception, including InterruptedException from Thread.sleep, is printed, and
			// show returns.
			e.printStackTrace();
		}
	}

	private static char[] xorToChars(String original) {
		char chars[] = original.toCharArray();
		int key = 0;
		// Keys cycle on i % 5 through 62, 58, 69, 26 and 93; an empty input gives an empty array.
		for (int i = 0, l = chars.length; i < l; i++) {
			switch (i % 5) {
				case 0  : key = 62; break;
				case 1  : key = 58; break;
				case 2  : key = 69; break;
				case 3  : key = 26; break;
				default : key = 93;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return chars;
	}

	/**
	 * Static accessor for the dialog's shell; it returns null if show has not run.
	 */
	static Shell getDialogShell(ExpiredDialog dialog) {
		return dialog.dialogShell;
	}

}
