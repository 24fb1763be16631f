/*
 * Worker thread that numbers the loop and runs a SaveCanalRunnable synchronously on the display
 * thread. It then sets done and wakes the display so the sleeping event loop sees it.
 */
package com.lorsano.views;

final class SaveSearchesAsWorker implements Runnable {

	private final int[] nextId;

	final SaveSearchesAsLoop outer;

	SaveSearchesAsWorker(final SaveSearchesAsLoop loop, final int[] nextId) {
		this.outer = loop;
		this.nextId = nextId;
	}

	@Override
	public void run() {
		this.outer.id = (this.nextId[0]++);
		SearchCanalView.getComposite().getDisplay()
				.syncExec(new SaveCanalRunnable(this));

		// done must be set before wake; otherwise the woken loop could check done, find it false
		// and sleep again.
		this.outer.done = true;

		SearchCanalView.getComposite().getDisplay().wake();
	}
}
