package com.lorsano.views;

import java.util.ArrayList;

/**
 * This starts a {@link ListFillerThread} and keeps the display event loop
 * running until that thread marks this runnable as done<br>
 */
final class WaitForCompletionRunnable implements Runnable {
	boolean done;

	final ExpandAllAction expandAllAction;
	private final int[] nextId;

	private final ArrayList newList;
	
	int id;

	WaitForCompletionRunnable(ExpandAllAction expandAllAction, int[] aNextId, ArrayList aNewList) {
		this.expandAllAction = expandAllAction;
		nextId = aNextId;
		newList = aNewList;
		done = false;
		id = 0;
	}

	/**
	 * Dispatches display events until done or until the shell is disposed
	 */
	public void run() {
		Thread listFiller = new Thread(new ListFillerThread(this, nextId, newList));
		listFiller.start();
		while (!done) {
			if (AutoDetectView.getComposite().getShell().isDisposed()) {
				return;
			}
			if (!AutoDetectView.getComposite().getDisplay().readAndDispatch()) {
				AutoDetectView.getComposite().getDisplay().sleep();
			}
		}
	}
}
