package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;

import org.eclipse.swt.widgets.TreeItem;

/*
 * Loads the item's feed on the display thread (a feed
 * through FeedParseRunnable, a podcast or video channel through
 * FeedLoadRunnable), then marks the owner as done and wakes the display.
 */
final class FeedParseWorker implements Runnable {
	private final int type;
	private final TreeItem item;
	final ExpandProgressRunnable outer;

	FeedParseWorker(final ExpandProgressRunnable owner, final int type, final TreeItem item) {
		this.outer = owner;
		this.type = type;
		this.item = item;
	}

	public void run() {
		Runnable loader;
		if (this.type == CONSTANTS.TYPE_FEED_URL)
			loader = new FeedParseRunnable(this, this.item);
		else
			loader = new FeedLoadRunnable(null, this.type, this.item, MyZooView.getComposite());
		MyZooView.getComposite().getDisplay().syncExec(loader);
		this.outer.done = true;
		MyZooView.getComposite().getDisplay().wake();
	}
}
