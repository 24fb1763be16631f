package com.lorsano.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

/*
 * This class runs the node expansion for the MyZoo view on the UI thread.
 * It's started from the ChildPopulator runnable. It takes the next id and
 * marks the populator as done afterwards.
 * 
 */
final class ChildPopulatorWorker implements Runnable {

	private final Composite parent;

	private final int[] nextId;

	private final int type;

	final ChildPopulator outer;

	private final org.eclipse.swt.widgets.TreeItem item;

	ChildPopulatorWorker(final ChildPopulator populator, final int[] nextId,
			final int type, final TreeItem item, final Composite parent) {
		this.outer = populator;
		this.nextId = nextId;
		this.type = type;
		this.item = item;
		this.parent = parent;
	}

	@Override
	public void run() {
		this.outer.id = (this.nextId[0]++);
		MyZooView.getComposite().getDisplay()
				.syncExec(new FeedLoadRunnable(this, this.type, this.item, this.parent));
		this.outer.done = true;
		MyZooView.getComposite().getDisplay().wake();
	}
}
