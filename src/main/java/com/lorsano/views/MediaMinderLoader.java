package com.lorsano.views;

final class MediaMinderLoader implements Runnable {

	final AddMediaMinderJob outer;

	private final int[] nextId;

	MediaMinderLoader(final AddMediaMinderJob job, final int[] nextId) {
		this.outer = job;
		this.nextId = nextId;
	}

	@Override
	public void run() {
		this.outer.id = (this.nextId[0]++);

		MediaMinderView.getComposite().getDisplay()
				.syncExec(new CreateMediaMinderRunnable(this));
		MediaMinderView.setActionsEnabled(this.outer.outer.outer,
				true);
		this.outer.done = true;

		MediaMinderView.getComposite().getDisplay().wake();
	}
}
