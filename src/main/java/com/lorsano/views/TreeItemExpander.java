/*
 * Passes the tree item's text to TreeExpandFeedParser to load titles and URLs into
 * AutoDetectView's UI. It then asks AutoDetectView to add articles under the same item, in that
 * order.
 */
package com.lorsano.views;

import com.lorsano.com.feedutils.TreeExpandFeedParser;

import org.eclipse.swt.widgets.TreeItem;

final class TreeItemExpander implements Runnable {
	final LoadArticlesWorker outer;

	private final TreeItem item;

	TreeItemExpander(final LoadArticlesWorker owner, final TreeItem item) {
		outer = owner;
		this.item = item;
	}

	public void run() {
		TreeExpandFeedParser.loadTitlesAndUrls(item.getText(), AutoDetectView.getUI(), false);
		AutoDetectView.addArticles(item);
	}
}
