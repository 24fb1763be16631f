/*
 * A wizard page that lays out two labelled inputs, a text field for the feed address and a combo
 * of languages, in a two-column grid. The widgets exist only after createControl runs, so the
 * getters return null before then. CreateFeedWizard.performFinish reads them through those
 * getters, and the labels, title and description come from strings decoded at class load.
 */
package com.lorsano.wizards;

import com.lorsano.baseobjects.CONSTANTS;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CreateFeedWizardPage extends WizardPage {

	private Text feedURLText;

	private Combo feedLanguageCombo;

	/**
	 * Decoded at class load: index 3 supplies the title, 2 the description, and 1 and 0 the labels
	 * of the two rows.
	 */
	private static final String[] strings = {decryptString(
			"".toCharArray()), //$NON-NLS-1$
			decryptString(
					"".toCharArray()), //$NON-NLS-1$
			decryptString(
					"".toCharArray()), //$NON-NLS-1$
			decryptString(
					"".toCharArray()) }; //$NON-NLS-1$

	public Combo getFeedLanguageCombo() {
	    return feedLanguageCombo;
	}

	public void setFeedLanguageCombo(Combo feedLanguageCombo) {
	    this.feedLanguageCombo = feedLanguageCombo;
	}

	public Text getFeedURLText() {
	    return feedURLText;
	}

	public void setFeedURLText(Text feedURLText) {
	    this.feedURLText = feedURLText;
	}

	/**
	 * Protected, so only code in this package or a subclass can create the page; it sets the title
	 * and description before any controls exist.
	 */
	protected CreateFeedWizardPage(String pageName) {

		super(pageName);

		setTitle(strings[3]);

		setDescription(strings[2]);

	}

	public void createControl(Composite composite) {

		GridLayout layout = new GridLayout();

		layout.numColumns = 2;

		composite.setLayout(layout);

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);

		composite.setLayoutData(gd);

		// With two columns the grid fills row by row, giving a label and the address field, then a
		// label and the language combo.
		Label label = new Label(composite,  SWT.NONE);

		label.setText(strings[1]);

		feedURLText = new Text(composite, SWT.BORDER);

		gd = new GridData(GridData.FILL_HORIZONTAL);

		feedURLText.setLayoutData(gd);

		label = new Label(composite, SWT.NONE);

		label.setText(strings[0]);

		feedLanguageCombo = new Combo(composite, SWT.BORDER);

		gd = new GridData(GridData.FILL_HORIZONTAL);

		feedLanguageCombo.setLayoutData(gd);

		feedLanguageCombo.setItems(CONSTANTS.LANGUAGES);

		// Preselects the entry at index 28 of CONSTANTS.LANGUAGES; SWT ignores an index outside
		// the list, which leaves the combo with no selection.
		feedLanguageCombo.select(28);

		setControl(composite);

	}

	/**
	 * Same per-character XOR with a repeating five-entry key as in CreateFeedWizard, using a
	 * different key.
	 */
	private static String decryptString(char[] s) {
		int iKeyLen = 5;
		int[] iaKey = {82, 80, 115, 107, 83};

		for (int i = 0, len = s.length; i < len; i++) {
			int index = i % iKeyLen;

			s[i] ^= iaKey[index];
		}
		return new String(s).intern();
	}

}
