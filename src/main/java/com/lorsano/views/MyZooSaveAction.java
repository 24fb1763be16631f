package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * This Action saves the MyZoo graph through a {@link MyZooSaveLoop}
 * under a busy indicator
 */
final class MyZooSaveAction extends Action {
	MyZooSaveAction(MyZooView myZooView, String text) {
		super(text);
	}

	public void run() {
		final int[] nextId = new int[1];
		MyZooSaveLoop writer = new MyZooSaveLoop(this, nextId);
		BusyIndicator.showWhile(MyZooView.getComposite().getDisplay(), writer);
		MyZooView.setDirty(false);
	}
}
