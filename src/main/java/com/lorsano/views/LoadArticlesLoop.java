package com.lorsano.views;

import org.eclipse.swt.widgets.TreeItem;

/**
 * Loads the articles of a feed item: starts a {@link LoadArticlesWorker} and
 * keeps the display event loop running until it marks this loop done.
 */
final class LoadArticlesLoop implements Runnable {

	int id = 0;

	boolean done = false;

	private final int[] nextId;

	private final TreeItem item;

	LoadArticlesLoop(int[] nextId, TreeItem item) {
		this.nextId = nextId;
		this.item = item;
	}

	public void run() {
		new Thread(new LoadArticlesWorker(this, nextId, item)).start();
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
