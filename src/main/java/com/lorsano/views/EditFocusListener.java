package com.lorsano.views;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Drops the inline editor when it loses the focus
 */
final class EditFocusListener extends FocusAdapter {
	private final Text text;

	EditFocusListener(Object owner, Text text) {
		this.text = text;
	}

	public void focusLost(FocusEvent e) {
		text.dispose();
	}
}
