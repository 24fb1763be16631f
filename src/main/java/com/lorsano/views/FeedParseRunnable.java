package com.lorsano.views;

import com.lorsano.com.feedutils.TreeExpandFeedParser;

import org.eclipse.swt.widgets.TreeItem;

final class FeedParseRunnable implements Runnable {

	final FeedParseWorker outer;

	private final TreeItem item;

	FeedParseRunnable(final FeedParseWorker paramEditTopicJobAction, final TreeItem paramTreeItem) {
		this.outer = paramEditTopicJobAction;
		this.item = paramTreeItem;
	}

	@Override
	public void run() {
		TreeExpandFeedParser.loadTitlesAndUrls(this.item.getText(),
				BigBlogZooView.parent, false);
	}

}
