package com.lorsano.views;

import org.eclipse.swt.widgets.TreeItem;

// -------------------------------------------------------------------------
/**
 * Loads the articles of the tree item on the display thread, then marks
 * the loop done.
 */
final class LoadArticlesWorker implements Runnable {

    LoadArticlesWorker(LoadArticlesLoop aLoop, int[] nextId, TreeItem item) {
        loop = aLoop;
        this.nextId = nextId;
        this.item = item;
    }

    // -------------------------------------------------------------------------
    public void run() {
        loop.id = nextId[0]++;
        AutoDetectView.getUI().getDisplay().syncExec(new TreeItemExpander(this, item));
        loop.done = true;
        AutoDetectView.getUI().getDisplay().wake();
    }

    private final LoadArticlesLoop loop;
    private final int[] nextId;
    private final TreeItem item;

}
