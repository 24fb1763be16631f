package com.lorsano.views;

import org.eclipse.swt.widgets.TreeItem;

/*
 * Starts a FeedParseWorker for the item and keeps the UI event loop running
 * until it is done or the shell is disposed.
 */
final class ExpandProgressRunnable implements Runnable {
	boolean done = false;
	private final int type;
	private final TreeItem item;

	ExpandProgressRunnable(final OpenOrExpandAction owner, final int[] nextId, final int type,
			final TreeItem item) {
		this.type = type;
		this.item = item;
	}

	public void run() {
		new Thread(new FeedParseWorker(this, this.type, this.item)).start();
		while (true) {
			if (this.done) {
				return;
			}
			if (MyZooView.getComposite().getShell().isDisposed()) {
				return;
			}
			if (!MyZooView.getComposite().getDisplay().readAndDispatch()) {
				MyZooView.getComposite().getDisplay().sleep();
			}
		}
	}
}
