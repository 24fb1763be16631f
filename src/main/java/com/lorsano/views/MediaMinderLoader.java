/*
 * Takes the next id, opens the create wizard synchronously on the UI thread, re-enables the view's
 * actions, sets done and wakes the display.
 */
package com.lorsano.views;

final class MediaMinderLoader implements Runnable {

	final AddMediaMinderLoop outer;

	private final int[] nextId;

	MediaMinderLoader(final AddMediaMinderLoop loop, final int[] nextId) {
		this.outer = loop;
		this.nextId = nextId;
	}

	@Override
	public void run() {
		this.outer.id = (this.nextId[0]++);

		MediaMinderView.getComposite().getDisplay()
				.syncExec(new CreateMediaMinderRunnable(this));
		MediaMinderView.setActionsEnabled(this.outer.outer.outer,
				true);
		// Setting done before the wake lets the waiting event loop see it and return.
		this.outer.done = true;

		MediaMinderView.getComposite().getDisplay().wake();
	}
}
