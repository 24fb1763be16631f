package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

final class RefreshSelectionRunnable implements Runnable {
    final NodeIdAssigner owner;

    RefreshSelectionRunnable(NodeIdAssigner assigner) {
        owner = assigner;
    }

    @Override
    public void run() {
        BigBlogZooView.getContentProvider().buildLookupMap((NewCanalNode) BigBlogZooView.getSelectedItem().getData());
        BigBlogZooView.urlSet = BigBlogZooView.getContentProvider().getMap();
    }

}
