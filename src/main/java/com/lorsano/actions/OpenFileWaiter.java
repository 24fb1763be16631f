/*
 * Runs an OpenFileWorker on a new thread while pumping UI events on the calling thread until done
 * is set or the action's shell is disposed.
 */
package com.lorsano.actions;

final class OpenFileWaiter implements Runnable {

	private final int[] nextId;

	final OpenFileAction openFileAction;

	boolean done;

	int id;

	OpenFileWaiter(OpenFileAction openFileAction, int[] nextId) {
		super();
		this.openFileAction = openFileAction;
		this.nextId = nextId;
		this.done = false;
	}

	/**
	 * The shell and display are looked up again from the action's composite on every pass of the
	 * loop rather than cached.
	 */
	public void run() {
		new Thread(new OpenFileWorker(
				this, nextId)).start();
		// Keep dispatching UI events until the worker thread has finished
		while (true)
			if (this.done)
				break;
			else if (OpenFileAction.getComposite(this.openFileAction)
					.getShell().isDisposed())
				break;
			else if (!OpenFileAction.getComposite(this.openFileAction)
					.getDisplay().readAndDispatch())
				OpenFileAction.getComposite(this.openFileAction)
						.getDisplay().sleep();
	}

	static OpenFileAction getOpenFileAction(OpenFileWaiter waiter) {
		return waiter.openFileAction;
	}

}
