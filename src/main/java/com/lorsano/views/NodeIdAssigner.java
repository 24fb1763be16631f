package com.lorsano.views;

final class NodeIdAssigner implements Runnable {
	final EventLoopRunnable2 owner;
	private final int[] nextId;
	NodeIdAssigner(EventLoopRunnable2 eventLoopRunnable2, int[] nextIdHolder) {
		this.owner = eventLoopRunnable2;
		this.nextId = nextIdHolder;
	}
	
	public void run() {
		owner.id = nextId[0]++;
		BigBlogZooView.parent.getDisplay()
				.syncExec(
						new RefreshSelectionRunnable(
								this));
		BigBlogZooView.setDone(true);
		BigBlogZooView.parent.getDisplay()
				.asyncExec(null);
	}
}
