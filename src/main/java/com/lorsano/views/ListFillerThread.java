package com.lorsano.views;

import java.util.ArrayList;

import org.eclipse.swt.widgets.TreeItem;

/**
 * Loads the articles of every collected feed item, one after the other, then
 * marks the {@link WaitForCompletionRunnable} done and wakes the display.
 */
final class ListFillerThread implements Runnable {

	final WaitForCompletionRunnable owner;

	private final int[] nextId;

	private final ArrayList items;

	ListFillerThread(WaitForCompletionRunnable owner, int[] nextId, ArrayList items) {
		this.owner = owner;
		this.nextId = nextId;
		this.items = items;
	}

	public void run() {
		owner.id = nextId[0]++;
		for (int i = 0; i < items.size(); i++) {
			TreeItem item = (TreeItem) items.get(i);
			new LoadArticlesWorker(new LoadArticlesLoop(nextId, item), nextId, item).run();
		}
		owner.done = true;
		AutoDetectView.getComposite().getDisplay().wake();
	}
}
