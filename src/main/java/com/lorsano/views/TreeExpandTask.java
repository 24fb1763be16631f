package com.lorsano.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Takes the next id, runs the feed parser for the item on the display thread,
 * then marks the owning task as done and wakes the display.
 */
final class TreeExpandTask implements Runnable {

    private final Composite parent;
    private final TreeItem item;
    private final int[] nextId;
    final DisplayPumpTask displayPumpTask;

    TreeExpandTask(DisplayPumpTask displayPumpTask, int[] nextId, TreeItem item, Composite parent) {
        this.displayPumpTask = displayPumpTask;
        this.nextId = nextId;
        this.item = item;
        this.parent = parent;

    }

    public void run() {
        displayPumpTask.id = nextId[0]++;
        BigBlogZooView.parent.getDisplay().syncExec(new FeedParseTask(this, item, parent));
        displayPumpTask.done = true;
        BigBlogZooView.parent.getDisplay().wake();
    }

}
