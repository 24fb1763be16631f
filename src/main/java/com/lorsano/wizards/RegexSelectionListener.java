package com.lorsano.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A regular expression search can't be a whole word search
 */
final class RegexSelectionListener extends SelectionAdapter {
	final AdHocSearchDialog dialog;

	RegexSelectionListener(AdHocSearchDialog owner) {
		dialog = owner;
	}

	public void widgetSelected(SelectionEvent e) {
		AdHocSearchDialog.getWholeWordsButton(dialog).setEnabled(
				!AdHocSearchDialog.getRegexButton(dialog).getSelection());
	}
}
