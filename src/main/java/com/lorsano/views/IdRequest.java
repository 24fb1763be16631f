package com.lorsano.views;

import org.eclipse.swt.widgets.TreeItem;

/**
 * Loads the articles of a feed item: starts a {@link NextIdRunnable} and
 * keeps the display event loop running until it marks this request done.
 */
final class IdRequest implements Runnable {

	int id = 0;

	boolean done = false;

	private final int[] nextId;

	private final TreeItem item;

	IdRequest(int[] nextId, TreeItem item) {
		this.nextId = nextId;
		this.item = item;
	}

	public void run() {
		new Thread(new NextIdRunnable(this, nextId, item)).start();
		while (!done) {
			if (AutoDetectView.getUI().getShell().isDisposed()) {
				return;
			}
			if (!AutoDetectView.getUI().getDisplay().readAndDispatch()) {
				AutoDetectView.getUI().getDisplay().sleep();
			}
		}
	}
}
