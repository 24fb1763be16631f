/*
 * Builds a modal licensing window at fixed positions with two buttons, two labels and two
 * read-only text areas captioned from a static string table, then runs its own event loop until
 * the window is disposed. The continue button goes to CloseRegisterListener and the validate
 * button to ValidateLicenseListener, which reach back through the static accessors at the end for
 * the dialog shell, parent shell and startup flag. The public skip flag, shared with them, changes
 * how the loop and close decisions behave.
 */
package com.lorsano.licensing;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.resourcemanager.SWTResourceManager;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RegisterDialog extends Dialog {

	/**
	 * Index 0 is used as a font name, 1 as both title and validate caption, 6 as the continue
	 * caption, and 2 to 5 as label and text contents.
	 */
	private static String[] strings;
	
static
{
String[] decoded={decode(""),decode(""),decode(""),decode(""),decode(""),decode(""),decode("")};strings=decoded;
}

	// XOR-decodes an embedded string with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with position modulo five, so index 7 reuses the key of index 2;
			// since XOR is its own inverse, decoding twice restores the input.
			switch (i % 5) {
				case 0:
					key = 77;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 117;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}


	private Shell dialogShell;
	private Label paidlabel;
	private Label notPaidInfo;
	private Button continueWithOutLicense;
	private Button validateLicense;
	private Text text1;
	private Text text3;
	private boolean startup;
	/**
	 * Owner shell; the listeners close it in startup mode or when the skip flag is set.
	 */
	private final Shell parent;

	static Logger log = Logger.getLogger(RegisterDialog.class.getName());
	
	/**
	 * Read once per call by show and ValidateLicenseListener, and on every event by
	 * CloseRegisterListener.
	 */
	public static boolean skipLicenseCheck = false;

	
	public RegisterDialog(final Shell parent, final int style,final boolean startup) {
		super(parent, style);
		this.startup=startup;
		this.parent=parent;
		// Sets the icon on the parent, so constructing alone changes the owner's icon even if show
		// is never called.
		parent.setImage(CONSTANTS.bbzIcon);
	}

	public void show() {
		boolean skip2 = skipLicenseCheck;
		
		try {
			Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			dialogShell=shell;
			shell.setText(strings[1]); //$NON-NLS-1$
			shell.setImage(CONSTANTS.bbzIcon);
			{
				shell.setLayout(new GridLayout());
			}
			shell.layout();
			shell.pack();
			shell.setImage(CONSTANTS.bbzIcon);
			
			// Replaces the grid layout above, and setSize overrides the size pack computed.
			FormLayout dialogShellLayout = new FormLayout();
			shell.setLayout(dialogShellLayout);
			shell.setSize(583, 247);
			{
				continueWithOutLicense = new Button(shell,SWT.PUSH | SWT.CENTER );
				FormData continueWithOutLicenseLData = new FormData();
				continueWithOutLicenseLData.height = 22;
				continueWithOutLicenseLData.width = 144;
				// Numerator 0 over 1000 plus offset 15 pins the button 15 pixels from the left
				// edge whatever the shell width.
				continueWithOutLicenseLData.left = new FormAttachment(0, 1000, 15);
				continueWithOutLicenseLData.top = new FormAttachment(0, 1000, 181);
				continueWithOutLicense.setLayoutData(continueWithOutLicenseLData);
				continueWithOutLicense.setText(strings[6]);
				continueWithOutLicense.addListener(SWT.Selection, new CloseRegisterListener(this));
			}
			{
				text1 = new Text(shell, SWT.MULTI | SWT.WRAP);
				FormData text1LData = new FormData();
				text1LData.height = 40;
				text1LData.width = 560;
				text1LData.left = new FormAttachment(0, 1000, 14);
				text1LData.top = new FormAttachment(0, 1000, 140);
				text1.setLayoutData(text1LData);
				text1.setText(strings[5]);
				text1.setEditable(false);
			}
			{
				notPaidInfo = new Label(shell, SWT.NONE);
				FormData notPaidInfoLData = new FormData();
				notPaidInfoLData.height = 21;
				notPaidInfoLData.width = 477;
				notPaidInfoLData.left = new FormAttachment(0, 1000, 14);
				notPaidInfoLData.top = new FormAttachment(0, 1000, 123);
				notPaidInfo.setLayoutData(notPaidInfoLData);
				notPaidInfo.setText(strings[2]);
				String fontName=strings[0];                                                       
				notPaidInfo.setFont(SWTResourceManager.createStyledFont(fontName, 8, SWT.BOLD, false, false));
			}
			{
				paidlabel = new Label(shell, SWT.NONE);
				FormData paidlabelLData = new FormData();
				paidlabelLData.height = 20;
				paidlabelLData.width = 331;
				// Attached proportionally, unlike the others: with denominator 1000, left 26 and
				// right 594 put its edges at 2.6% and 59.4% of the width, so it stretches on
				// resize.
				paidlabelLData.left = new FormAttachment(26, 1000, 0);
				paidlabelLData.right = new FormAttachment(594, 1000, 0);
				paidlabelLData.top = new FormAttachment(49, 1000, 0);
				paidlabelLData.bottom = new FormAttachment(136, 1000, 0);
				paidlabel.setLayoutData(paidlabelLData);
				paidlabel.setText(strings[4]);
				paidlabel.setFont(SWTResourceManager.createStyledFont(strings[0], 8, SWT.BOLD, false, false));
			}
			{
				text3 = new Text(shell, SWT.MULTI | SWT.WRAP);
				FormData text3LData = new FormData();
				text3LData.height = 39;
				text3LData.width = 553;
				text3LData.left = new FormAttachment(0, 1000, 14);
				text3LData.top = new FormAttachment(0, 1000, 29);
				text3.setLayoutData(text3LData);
				text3.setText(strings[3]);
				text3.setEditable(false);
			}
			{
				validateLicense = new Button(shell,SWT.PUSH | SWT.CENTER);
				FormData validateLicenseLData = new FormData();
				validateLicenseLData.height = 22;
				validateLicenseLData.width = 144;
				validateLicenseLData.left = new FormAttachment(0, 1000, 15);
				validateLicenseLData.top = new FormAttachment(0, 1000, 73);
				validateLicense.setLayoutData(validateLicenseLData);
				validateLicense.setText(strings[1]);
				validateLicense.addListener(SWT.Selection, new ValidateLicenseListener(this));
			}
			shell.layout();
			shell.open();
			Display display = shell.getDisplay();
			// with the check skipped, one dispatch runs before the first disposal check
			boolean firstPass = skip2;
			// Without the skip flag this is the usual SWT loop: dispatch events, sleep when idle,
			// stop once the shell is disposed.
			while (firstPass || !shell.isDisposed()) {
				firstPass = false;
				if (!display.readAndDispatch()) {
					// with the check skipped, keeps sleeping until sleep reports an event
					while (!display.sleep() && skip2) {
					}
				}
			}

		} catch (Exception e) {
			// Failures are only printed, so show returns normally and callers cannot tell it
			// failed.
			e.printStackTrace();
		}
	}

	/**
	 * Accessors for the listeners; getDialogShell returns null until show has created the shell.
	 */
	static Shell getDialogShell(RegisterDialog dialog) {
		return dialog.dialogShell;
	}

	static boolean isStartup(RegisterDialog dialog) {
		return dialog.startup;
	}

	static Shell getParentShell(RegisterDialog dialog) {
		return dialog.parent;
	}
}
