package com.lorsano.views;

/*
 * Starts the worker thread and keeps the UI event loop running until the
 * worker is done or the shell is disposed.
 *
 */
final class SaveSearchesAsLoop implements Runnable {

	int id = 0;

	boolean done = false;

	private final int[] nextId;

	final SaveSearchesAsAction outer;

	SaveSearchesAsLoop(final SaveSearchesAsAction action, final int[] nextId) {
		this.outer = action;
		this.nextId = nextId;
	}

	@Override
	public void run() {
		new Thread(new SaveSearchesAsWorker(this, this.nextId)).start();
		while (true) {
			if (this.done) {
				return;
			}
			if (SearchCanalView.getComposite().getShell().isDisposed()) {
				return;
			}
			if (!SearchCanalView.getComposite().getDisplay().readAndDispatch()) {
				SearchCanalView.getComposite().getDisplay().sleep();
			}
		} // end while
	}

}
