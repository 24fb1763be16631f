package com.lorsano.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

/*
 * This handles the recursive expansion of the tree, but doesn't do the heavy
 * lifting. It starts the worker thread and keeps the UI event loop running
 * for as long as the code sits in the while loop below.
 * 
 * If the shell is disposed, we exit as well.
 * 
 */
final class ChildPopulator implements Runnable {

	int id = 0;

	boolean done = false;

	final private int[] nextId;

	private final int type;

	private final Composite parent;

	private final org.eclipse.swt.widgets.TreeItem item;

	final CanalTreeListener outer;

	ChildPopulator(final CanalTreeListener listener, final int[] nextId, final int type,
			final TreeItem item, final Composite parent) {
		this.outer = listener;
		this.nextId = nextId;
		this.type = type;
		this.item = item;
		this.parent = parent;
	}

	@Override
	public void run() {
		new Thread(new ChildPopulatorWorker(this, this.nextId, this.type, this.item, this.parent)).start();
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
		} // end while
	}
}
