/*
 * Parses the feed named by one tree item's label, passing the parent composite's shell and a false
 * flag to the feed parser; each instance serves one item.
 */
package com.lorsano.views;

import com.lorsano.com.feedutils.TreeExpandFeedParser;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Runs the feed parser on the text of the given tree item.
 */
final class FeedParseTask implements Runnable {
    private final TreeItem item;
    private final Composite parent;
    final TreeExpandTask treeExpandTask;

    FeedParseTask(TreeExpandTask treeExpandTask, TreeItem item, Composite parent) {
        this.treeExpandTask = treeExpandTask;
        this.item = item;
        this.parent = parent;
    }

    public void run() {
        // The item's text is read when run executes, not when the task is built.
        TreeExpandFeedParser.loadTitlesAndUrls(item.getText(), parent.getShell(), false);
    }

}
