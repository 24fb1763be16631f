package com.lorsano.views;

final class IdAssigner implements Runnable {
	final EventLoopRunnable outer;

	private final int[] nextId;

	IdAssigner(final EventLoopRunnable owner, final int[] nextId) {
		outer = owner;
		this.nextId = nextId;
	}

	public void run() {
		outer.id = nextId[0]++;

		BigBlogZooView.parent.getDisplay().syncExec(new IdSyncRunnable(this));

		BigBlogZooView.setFinished(true);

		BigBlogZooView.parent.getDisplay().asyncExec(null);
	}
}
