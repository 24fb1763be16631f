package com.lorsano.views;

/**
 * Loads the directory graph from its path and shows it in the tree
 */
final class IdSyncRunnable implements Runnable {
	final IdAssigner idAssigner;

	IdSyncRunnable(IdAssigner idAssigner) {
		this.idAssigner = idAssigner;
	}

	public void run() {
		BigBlogZooView.getContentProvider().loadGraphFromPrefs();
		BigBlogZooView.getViewer().setInput(BigBlogZooView.getContentProvider().getCanalGraph());
	}
}
