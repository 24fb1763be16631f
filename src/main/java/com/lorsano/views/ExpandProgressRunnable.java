package com.lorsano.views;

import org.eclipse.swt.widgets.TreeItem;

/*
 * Starts a FeedParseWorker for the item and keeps the UI event loop running
 * until it is done or the shell is disposed.
 */
final class ExpandProgressRunnable implements Runnable {
	int id = 0;
	boolean done = false;
	private final int[] nextId;
	private final int type;
	private final TreeItem item;
	final OpenOrExpandAction outer;

	ExpandProgressRunnable(final OpenOrExpandAction owner, final int[] nextId, final int type,
			final TreeItem item) {
		this.outer = owner;
		this.nextId = nextId;
		this.type = type;
		this.item = item;
	}

	public void run() {
		new Thread(new FeedParseWorker(this, this.nextId, this.type, this.item)).start();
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
