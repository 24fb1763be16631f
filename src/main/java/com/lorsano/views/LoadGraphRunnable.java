package com.lorsano.views;

/**
 * Loads the directory graph from its path and shows it in the tree
 */
final class LoadGraphRunnable implements Runnable {
	LoadGraphRunnable(LoadGraphWorker worker) {
	}

	public void run() {
		BigBlogZooView.getContentProvider().loadGraphFromPrefs();
		BigBlogZooView.getViewer().setInput(BigBlogZooView.getContentProvider().getCanalGraph());
	}
}
