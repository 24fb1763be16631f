package com.lorsano.views;

/**
 * Starts a {@link MediaMinderLoader} thread and keeps the display running
 * until it is done or the shell is disposed.
 */
final class AddMediaMinderLoop implements Runnable {

	final AddMediaMinderAction outer;
	private final int[] nextId;
	int id;
	boolean done;

	AddMediaMinderLoop(AddMediaMinderAction action, int[] nextId) {
		this.outer = action;
		this.nextId = nextId;
		done = false;
	}

	public void run() {
		new Thread(new MediaMinderLoader(this, nextId)).start();
		while (!done) {
			if (MediaMinderView.getComposite().getShell().isDisposed())
				return;
			if (!MediaMinderView.getComposite().getDisplay().readAndDispatch())
				MediaMinderView.getComposite().getDisplay().sleep();
		}
	}
}
