/*
 * Listener that keeps an ExpiredDialog reference but ignores every event it receives.
 */
package com.lorsano.licensing;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class NoOpListener implements Listener {
	final ExpiredDialog expiredDialog;

	NoOpListener(ExpiredDialog dialog) {
		this.expiredDialog = dialog;
	}

	public void handleEvent(Event event) {
	}
}
