/*
 * Runs on the display thread: builds the content provider's lookup map from the selected item's
 * node and stores the result in BigBlogZooView.urlSet.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

final class LookupMapRunnable implements Runnable {
    final LookupMapWorker owner;

    LookupMapRunnable(LookupMapWorker worker) {
        owner = worker;
    }

    @Override
    public void run() {
        // Requires a selected item whose data is a NewCanalNode.
        BigBlogZooView.getContentProvider().buildLookupMap((NewCanalNode) BigBlogZooView.getSelectedItem().getData());
        BigBlogZooView.urlSet = BigBlogZooView.getContentProvider().getMap();
    }

}
