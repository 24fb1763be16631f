/*
 * Loads the titles and URLs for the feed address held in the tree item's text into
 * BigBlogZooView's parent composite, passing false as the final flag.
 */
package com.lorsano.views;

import com.lorsano.com.feedutils.TreeExpandFeedParser;

import org.eclipse.swt.widgets.TreeItem;

final class FeedParseRunnable implements Runnable {

	final FeedParseWorker outer;

	private final TreeItem item;

	FeedParseRunnable(final FeedParseWorker worker, final TreeItem item) {
		this.outer = worker;
		this.item = item;
	}

	@Override
	public void run() {
		TreeExpandFeedParser.loadTitlesAndUrls(this.item.getText(),
				BigBlogZooView.parent, false);
	}

}
