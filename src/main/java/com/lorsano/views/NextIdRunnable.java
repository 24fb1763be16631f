package com.lorsano.views;

import org.eclipse.swt.widgets.TreeItem;

// -------------------------------------------------------------------------
/**
 * Assigns the next id to the request and updates the tree item on the
 * display thread.
 */
final class NextIdRunnable implements Runnable {

    NextIdRunnable(IdRequest req, int[] nextId, TreeItem item) {
        idRequest = req;
        this.nextId = nextId;
        this.item = item;
    }

    // -------------------------------------------------------------------------
    public void run() {
        idRequest.id = nextId[0]++;
        AutoDetectView.getUI().getDisplay().syncExec(new TreeItemExpander(this, item));
        idRequest.done = true;
        AutoDetectView.getUI().getDisplay().wake();
    }

    private final IdRequest idRequest;
    private final int[] nextId;
    private final TreeItem item;

}
