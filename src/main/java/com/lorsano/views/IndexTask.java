package com.lorsano.views;

/*
 * Starts the worker thread and keeps the UI event loop running until the
 * worker is done or the shell is disposed.
 *
 */
final class IndexTask implements Runnable {

	int id = 0;

	boolean done = false;

	private final int[] nextId;

	final SearchAction outer;

	IndexTask(final SearchAction paramFeedMaintenanceJobAction, final int paramArrayOfInt[]) {
		this.outer = paramFeedMaintenanceJobAction;
		this.nextId = paramArrayOfInt;
	}

	@Override
	public void run() {
		new Thread(new SaveActions(this, this.nextId)).start();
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
