package com.lorsano.views;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Drops the inline editor when it loses the focus
 */
final class EditFocusListener extends FocusAdapter {
	final Object owner;
	private final Text text;

	EditFocusListener(EditItemAction owner, Text text) {
		this.owner = owner;
		this.text = text;
	}

	EditFocusListener(OpenOrExpandAction owner, Text text) {
		this.owner = owner;
		this.text = text;
	}

	EditFocusListener(CanalEditPanel owner, Text text) {
		this.owner = owner;
		this.text = text;
	}

	public void focusLost(FocusEvent e) {
		text.dispose();
	}
}
