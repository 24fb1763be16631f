/*
 * Background half of LoadGraphLoop: takes the next shared id, loads the graph on the display
 * thread, then sets the finished flag and wakes the display.
 */
package com.lorsano.views;

final class LoadGraphWorker implements Runnable {
	final LoadGraphLoop outer;

	private final int[] nextId;

	LoadGraphWorker(final LoadGraphLoop owner, final int[] nextId) {
		outer = owner;
		this.nextId = nextId;
	}

	public void run() {
		outer.id = nextId[0]++;

		BigBlogZooView.parent.getDisplay().syncExec(new LoadGraphRunnable(this));

		BigBlogZooView.setFinished(true);

		BigBlogZooView.parent.getDisplay().asyncExec(null);
	}
}
