package com.lorsano.views;

/*
 * This class starts the worker thread and keeps the UI responsive while it
 * runs. It stops early if the shell is disposed.
 * 
 * For the work itself, see AutoDetectWorker.java
 * 
 */
final class AutoDetectRunnable implements Runnable {

	int id = 0;

	boolean done = false;

	private final int[] nextId;

	final AutoDetectAction outer;

	AutoDetectRunnable(final AutoDetectAction action,
			final int[] nextId) {
		this.outer = action;
		this.nextId = nextId;
	}

	@Override
	public void run() {
		new Thread(new AutoDetectWorker(this, this.nextId)).start();
		while (true) {
			if (this.done) {
				return;
			}
			if (AutoDetectView.getComposite().getShell().isDisposed()) {
				return;
			}
			if (!AutoDetectView.getComposite().getDisplay().readAndDispatch()) {
				AutoDetectView.getComposite().getDisplay().sleep();
			}
		} // end while
	}
}
