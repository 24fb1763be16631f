/*
 * Runs a TreeExpandTask on a new background thread while keeping the SWT event loop of
 * BigBlogZooView's display turning on the calling thread. The loop ends when the done field
 * becomes true or the shell is disposed, so the window keeps handling events while the expansion
 * runs.
 */
package com.lorsano.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

final class DisplayPumpTask implements Runnable {
	final TreeExpansionAdapter adapter;

	private final Composite parent;

	private final TreeItem item;

	private final int[] nextId;

	boolean done;

	int id;
	DisplayPumpTask(final TreeExpansionAdapter owner, final int[] nextId,
			final TreeItem item, final Composite parent) {

		adapter = owner;

		this.nextId = nextId;

		this.item = item;

		this.parent = parent;

		done = false;
	}

	public void run() {

		final Thread thread = new Thread(new TreeExpandTask(this,
				nextId, item, parent));

		thread.start();

		while (true) {
			if (done) {
				break;
			}

			if (BigBlogZooView.parent.getShell().isDisposed()) {
				break; // Shell closed.
			}

			// When no event is waiting, the thread sleeps until one arrives instead of spinning.
			if (!BigBlogZooView.parent.getDisplay().readAndDispatch()) {
				BigBlogZooView.parent.getDisplay().sleep();
			}
		}
	}
}
