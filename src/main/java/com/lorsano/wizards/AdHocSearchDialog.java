/*
 * Shows a find dialog with a combo of earlier search texts and check boxes for case, whole words,
 * regular expressions, searching the body and highlighting, then blocks until it closes.
 * showDialog builds the widgets, hands this dialog to separate listener classes and runs the event
 * loop until the shell is disposed. submitSearch copies the widget state into static fields,
 * records the text in a history shared by every instance, then either checks it as a pattern or
 * escapes its pattern symbols before closing the shell. The package-level static accessors let the
 * listener classes reach the private widgets.
 */
package com.lorsano.wizards;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.preferences.PrefPageOne;
import com.lorsano.utils.RegEx;
import com.lorsano.utils.Strings;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AdHocSearchDialog extends Dialog {
	public static boolean wasSearchCaseSensitive = false, wasSearchRegEx = false,
			wasSearchWholeWord = false, wasSearchInText = false
	, wasHighLightText = PrefPageOne.getBoolean(decryptString(toXorChars
	(
			""))); //$NON-NLS-1$

	private Label findLabel;

	private Combo findcombo;

	private Button matchcase;

	private String value;

	private String title;

	/**
	 * The combo is pre-filled with this text and shows it fully selected, so typing replaces it;
	 * only submitSearch updates it.
	 */
	public static  String lastSearch = ""; //$NON-NLS-1$
	static Logger log = Logger
			.getLogger(AdHocSearchDialog.class.getName());

	/**
	 * Search history shared by all instances for as long as the class is loaded. Texts are
	 * appended in submission order with duplicates skipped, and they are stored before any
	 * escaping.
	 */
	private final static Vector lastSearches = new Vector();

	private Button findbutton;

	private Button cancelButton;

	private Button wholewords;

	private Button regex;

	private Button searchinbody;

	private Button founditems;

	/**
	 * Static value written only through setTime and read through getTime.
	 */
	private static double time = 0;

	private CLabel errorlabel;
	/**
	 * Static, unlike the other widgets, so getNothingButton returns the check box of the most
	 * recently built dialog.
	 */
	private static Button nothing;
	private Group filter;

	private Text daysold;

	private Label whenolderthan;

	private Label decimalvaluesallowed;

	private Shell dialogShell;

	/**
	 * Only stores the title; no widgets exist until showDialog runs.
	 */
	public AdHocSearchDialog(Shell parent, String title, String filterLabel) {
		super(parent);

		this.title = title;

	}

	public static double getTime() {
		return time;
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Disposing the shell ends the event loop in showDialog; it needs showDialog to have run
	 * first, or dialogShell is still null.
	 */
	protected void disposeDialog() {
		dialogShell.dispose();
	}

	/**
	 * Blocks the caller until the shell is disposed; an exception while building is printed and
	 * the method returns.
	 */
	public void showDialog() {
		try {
			Shell parent = this.getParent();

			dialogShell = new Shell(parent, SWT.DIALOG_TRIM);
			dialogShell.setText(title);

			FormLayout parentLayout = new FormLayout();

			dialogShell.setLayout(parentLayout);

			dialogShell.layout();
			dialogShell.pack();
			// The fixed size replaces the packed size, and every widget below is placed at
			// absolute pixel offsets inside it.
			dialogShell.setSize(481, 211);

			{
				filter = new Group(dialogShell, SWT.NONE);
				FormLayout filterLayout = new FormLayout();
				filter.setLayout(filterLayout);
				FormData filterLData = new FormData();
				filterLData.height = 72;
				filterLData.width = 278;
				// A numerator of 0 over 1000 plus an offset of 172 pins the left edge 172 pixels
				// from the shell edge, whatever the shell's width.
				filterLData.left =  new FormAttachment(0, 1000, 172);
				filterLData.top =  new FormAttachment(0, 1000, 50);
				filter.setLayoutData(filterLData);
				filter.setText(strings[9]); //$NON-NLS-1$
				{
					errorlabel = new CLabel(filter, SWT.NONE);
					FormData errorLabelLData = new FormData();
					errorLabelLData.height = 21;
					errorLabelLData.width = 270;
					errorLabelLData.left =  new FormAttachment(0, 1000, 6);
					errorLabelLData.top =  new FormAttachment(0, 1000, 49);
					errorlabel.setLayoutData(errorLabelLData);
					// Hidden at first; other code reaches it through getErrorLabel.
					errorlabel.setVisible(false);
				}
				{
					decimalvaluesallowed = new Label(filter, SWT.NONE);
					FormData decimalvaluesallowedLData = new FormData();
					decimalvaluesallowedLData.height = 16;
					decimalvaluesallowedLData.width = 141;
					decimalvaluesallowedLData.left =  new FormAttachment(0, 1000, 134);
					decimalvaluesallowedLData.top =  new FormAttachment(0, 1000, 31);
					decimalvaluesallowed.setLayoutData(decimalvaluesallowedLData);
					decimalvaluesallowed.setText(strings[13]); //$NON-NLS-1$
				}
				{
					daysold = new Text(filter, SWT.NONE);
					FormData daysoldLData = new FormData();
					daysoldLData.height = 14;
					daysoldLData.width = 33;
					daysoldLData.left =  new FormAttachment(0, 1000, 92);
					daysoldLData.top =  new FormAttachment(0, 1000, 33);
					daysold.setLayoutData(daysoldLData);
				}
				{
					nothing = new Button(filter, SWT.CHECK | SWT.LEFT);
					FormData nothingLData = new FormData();
					// Unlike the fixed offsets, these edges are fractions of the group's width, so
					// at 278 pixels wide the left edge sits near 278*22/1000 ≈ 6 and the right
					// edge near 71.
					nothingLData.left =  new FormAttachment(22, 1000, 0);
					nothingLData.right =  new FormAttachment(257, 1000, 0);
					nothingLData.top =  new FormAttachment(87, 1000, 0);
					nothingLData.bottom =  new FormAttachment(341, 1000, 0);
					nothingLData.width = 58;
					nothingLData.height = 16;
					nothing.setLayoutData(nothingLData);
					nothing.setText(strings[5]); //$NON-NLS-1$
					nothing.setSelection(true);
				}
				{
					whenolderthan = new Label(filter, SWT.NONE);
					FormData whenolderthanLData = new FormData();
					whenolderthanLData.left =  new FormAttachment(26, 1000, 0);
					whenolderthanLData.right =  new FormAttachment(357, 1000, 0);
					whenolderthanLData.top =  new FormAttachment(451, 1000, 0);
					whenolderthanLData.bottom =  new FormAttachment(659, 1000, 0);
					whenolderthanLData.width = 92;
					whenolderthanLData.height = 15;
					whenolderthan.setLayoutData(whenolderthanLData);
					whenolderthan.setText(strings[3]); //$NON-NLS-1$
				}
			}
			{
				searchinbody = new Button(dialogShell, SWT.CHECK | SWT.LEFT);
				FormData searchinbodyLData = new FormData();
				searchinbodyLData.height = 30;
				searchinbodyLData.width = 140;
				searchinbodyLData.left =  new FormAttachment(0, 1000, 28);
				searchinbodyLData.top =  new FormAttachment(0, 1000, 119);
				searchinbody.setLayoutData(searchinbodyLData);
				searchinbody.setText(strings[4]); //$NON-NLS-1$

			}
			{
				founditems = new Button(dialogShell, SWT.CHECK | SWT.LEFT);
				FormData founditemsLData = new FormData();
				founditemsLData.height = 17;
				founditemsLData.width = 144;
				founditemsLData.left =  new FormAttachment(0, 1000, 28);
				founditemsLData.top =  new FormAttachment(0, 1000, 100);
				founditems.setLayoutData(founditemsLData);
				founditems.setText(strings[8]); //$NON-NLS-1$
				// Restores the highlight choice from the previous submission or, on the first use,
				// from the preference.
				founditems.setSelection(wasHighLightText);

			}
			{
				regex = new Button(dialogShell, SWT.CHECK | SWT.LEFT);
				FormData regexLData = new FormData();
				regexLData.height = 24;
				regexLData.width = 190;
				regexLData.left =  new FormAttachment(0, 1000, 28);
				regexLData.top =  new FormAttachment(0, 1000, 146);
				regex.setLayoutData(regexLData);
				regex.setText(strings[10]); //$NON-NLS-1$

			}
			{
				wholewords = new Button(dialogShell, SWT.CHECK | SWT.LEFT);
				FormData wholewordsLData = new FormData();
				wholewordsLData.height = 22;
				wholewordsLData.width = 141;
				wholewordsLData.left =  new FormAttachment(0, 1000, 28);
				wholewordsLData.top =  new FormAttachment(0, 1000, 73);
				wholewords.setLayoutData(wholewordsLData);
				wholewords.setText(strings[14]); //$NON-NLS-1$

			}
			{
				matchcase = new Button(dialogShell, SWT.CHECK | SWT.LEFT);
				FormData matchcaseLData = new FormData();
				matchcaseLData.height = 20;
				matchcaseLData.width = 100;
				matchcaseLData.left =  new FormAttachment(0, 1000, 28);
				matchcaseLData.top =  new FormAttachment(0, 1000, 48);
				matchcase.setLayoutData(matchcaseLData);
				matchcase.setText(strings[6]); //$NON-NLS-1$

			}
			{
				cancelButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
				FormData cancelButtonLData = new FormData();
				cancelButtonLData.height = 25;
				cancelButtonLData.width = 60;
				cancelButtonLData.left =  new FormAttachment(0, 1000, 395);
				cancelButtonLData.top =  new FormAttachment(0, 1000, 148);
				cancelButton.setLayoutData(cancelButtonLData);
				cancelButton.setText(strings[12]); //$NON-NLS-1$
			}
			{
				findbutton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
				FormData findbuttonLData = new FormData();
				findbuttonLData.height = 25;
				findbuttonLData.width = 60;
				findbuttonLData.left =  new FormAttachment(0, 1000, 302);
				findbuttonLData.top =  new FormAttachment(0, 1000, 148);
				findbutton.setLayoutData(findbuttonLData);
				findbutton.setText(strings[11]); //$NON-NLS-1$

			}
			{
				findLabel = new Label(dialogShell, SWT.NONE);
				FormData findLabelLData = new FormData();
				findLabelLData.height = 16;
				findLabelLData.width = 60;
				findLabelLData.left =  new FormAttachment(0, 1000, 28);
				findLabelLData.top =  new FormAttachment(0, 1000, 19);
				findLabel.setLayoutData(findLabelLData);
				findLabel.setText(strings[7]); //$NON-NLS-1$
			}
			{
				findcombo = new Combo(dialogShell, SWT.NONE);
				FormData findcomboLData = new FormData();
				findcomboLData.height = 21;
				findcomboLData.width = 342;
				findcomboLData.left =  new FormAttachment(193, 1000, 0);
				findcomboLData.right =  new FormAttachment(965, 1000, 0);
				findcomboLData.top =  new FormAttachment(77, 1000, 0);
				findcomboLData.bottom =  new FormAttachment(190, 1000, 0);
				findcombo.setLayoutData(findcomboLData);

				// Focus goes to the combo so the user can type or overwrite the previous text at
				// once.
				findcombo.setFocus();

				// Iterating backwards lists the newest entry first: a history of a, b, c appears
				// as c, b, a.
				for (int a = lastSearches.size() - 1; a >= 0; a--) {
					findcombo.add((String) lastSearches.get(a));

				}
				if (lastSearch != null) {
					findcombo.setText(lastSearch);
					// The selection runs from 0 to the text's length, which covers the whole text.
					findcombo.setSelection(new Point(0, lastSearch.length()));
				}

				// Each listener receives this dialog and works through the static accessors below.
				findcombo.addModifyListener(new FindComboModifyListener(this));

				findcombo.addKeyListener(new FindComboKeyListener(this));

			}

			regex.addSelectionListener(new RegexSelectionListener(this));

			regex.setSelection(wasSearchRegEx);

			wholewords.setEnabled(!regex.getSelection());

			cancelButton.addListener(SWT.Selection, new CancelButtonListener(this));

			nothing.addListener(SWT.Selection, new NothingButtonListener(this));

			daysold.addModifyListener(new DaysOldModifyListener(this));

			findbutton.addListener(SWT.Selection, new FindButtonListener(this));

			// DefaultSelection fires when Enter is pressed in the combo.
			findcombo.addListener(SWT.DefaultSelection, new FindComboDefaultSelectionListener(this));

			whenolderthan.setVisible(false);

			decimalvaluesallowed.setVisible(false);

			daysold.setVisible(false);

			dialogShell.open();
			Display display = dialogShell.getDisplay();

			// Standard SWT loop: it returns once submitSearch, disposeDialog or the window's close
			// box disposes the shell.
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void submitSearch() {

		value = findcombo.getText();
		wasSearchWholeWord = wholewords.getSelection();
		wasSearchCaseSensitive = matchcase.getSelection();
		wasSearchRegEx = regex.getSelection();
		wasSearchInText = searchinbody.getSelection();
		wasHighLightText = founditems.getSelection();

		lastSearch = value;

		// The check uses equals, so the same text submitted twice is stored once.
		boolean found = lastSearches.contains(value);

		if (!found)
			lastSearches.add(value);

		if (wasSearchRegEx) {
			String regexResult = RegEx.checkPattern(value);

			// Any result of checkPattern other than strings[1] counts as an error. Only the part
			// before the first match of the split argument is shown, and split treats the value of
			// the system property as a pattern.
			if (!regexResult.equals(strings[1])) {
				MessageBox mb = new MessageBox(this
				        .getParent());
				mb.setMessage(regexResult.split
				        (System
				                .getProperty(strings[2]))
				        [0]);
				mb.setText(strings[0]);
				mb.open();
				log.error(strings[0]);
				return;
			}

		} else {
			// replace regex symbols in the plain search text
			  for(int f=0;f<CONSTANTS.regExSymbols.length;f++)
			  {
			  // Each symbol at index f is replaced by the entry at the same index, so the
			  // replacement array must be at least as long as the symbol array. Only value is
			  // escaped; lastSearch and the history keep the raw text.
			  value = Strings.replaceLiteral(value,
					  CONSTANTS
			        .regExSymbols[f], CONSTANTS.regExSymbolsReplacements[f]);
			  }

		}

		// Closing here ends the loop in showDialog, after which the caller reads getValue.
		this.dialogShell.dispose();

	}

	/**
	 * Static accessors that take the instance give same-package listener classes access to the
	 * private widgets.
	 */
	static Button getFindButton(AdHocSearchDialog a) {
		return a.findbutton;
	}

	static Combo getFindCombo(AdHocSearchDialog a) {
		return a.findcombo;
	}

	/**
	 * @return Returns the wholewords.
	 */
	static Button getWholeWordsButton(AdHocSearchDialog a) {
		return a.wholewords;
	}

	/**
	 * @return Returns the regex.
	 */
	static Button getRegexButton(AdHocSearchDialog a) {
		return a.regex;
	}

	/**
	 * @return Returns the matchcase.
	 */
	static Button getMatchCaseButton(AdHocSearchDialog a) {
		return a.matchcase;
	}

	/**
	 * @param value
	 *            The value to set.
	 */
	static void setValue(AdHocSearchDialog a, String value) {
		a.value = value;
	}

	static Button getNothingButton() {
		return nothing;
	}

	static Label getWhenOlderThanLabel(AdHocSearchDialog a) {
		return a.whenolderthan;
	}

	static Label getDecimalValuesLabel(AdHocSearchDialog a) {
		return a.decimalvaluesallowed;
	}

	static Text getDaysOldText(AdHocSearchDialog a) {
		return a.daysold;
	}

	static void setTime(double f) {

		AdHocSearchDialog.time = f;

	}

	static CLabel getErrorLabel(AdHocSearchDialog a) {
		return a.errorlabel;
	}

	/**
	 * Lets listeners run the same submission path as the find button.
	 */
	static void triggerSubmitSearch(AdHocSearchDialog a) {
		a.submitSearch();
	}

	boolean first = true;

	// encoded UI strings, decoded when the class is loaded
	private final static String strings[] = {decryptString(
			toXorChars("")), //$NON-NLS-1$
			decryptString(
					toXorChars("")), //$NON-NLS-1$
			decryptString(
					toXorChars("")), //$NON-NLS-1$
			decryptString(
					toXorChars("")), //$NON-NLS-1$
			decryptString(
					toXorChars("")), //$NON-NLS-1$
			decryptString(
					toXorChars("")), //$NON-NLS-1$
			decryptString(
					toXorChars("")), //$NON-NLS-1$
			decryptString(
					toXorChars("")),

			//$NON-NLS-1$
			decryptString(
					toXorChars("")), //$NON-NLS-1$
			decryptString(
					toXorChars("")), //$NON-NLS-1$
			// 10 ////
			decryptString(
					toXorChars("")), //$NON-NLS-1$
			decryptString(
					toXorChars("")), //$NON-NLS-1$
			decryptString(
					toXorChars("")), //$NON-NLS-1$
			decryptString(
					toXorChars("")), //$NON-NLS-1$
			decryptString(
					toXorChars(""))};
	//$NON-NLS-1$

	private static char[] toXorChars(String s) {
		// A one-character string has its character XORed with 100 before decryptString runs;
		// strings of any other length pass through unchanged.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 100;
		}

		return chars;
	}

	/**
	 * XORs each character in place with the key entry at i % 5, so characters 0 and 5 both use 91.
	 * It changes the array it is given and returns an interned string.
	 */
	private static String decryptString(char[] s) {
		int iKeyLen = 5;
		int[] iaKey = {91, 106, 93, 124, 100};

		for (int i = 0, len = s.length; i < len; i++) {
			int index = i % iKeyLen;

			s[i] ^= iaKey[index];
		}
		return new String(s).intern();
	}

}
