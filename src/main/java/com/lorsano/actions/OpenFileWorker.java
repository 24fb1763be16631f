/*
 * Numbers its waiter from the shared counter, runs ImportFileRunnable on the display's thread,
 * blocking in syncExec until it ends, then marks the waiter done and wakes the display.
 */
package com.lorsano.actions;

final class OpenFileWorker implements Runnable {

	final OpenFileWaiter waiter;

	private final int[] nextId;

	OpenFileWorker(OpenFileWaiter waiter, int[] nextId) {
		super();
		this.waiter = waiter;
		this.nextId = nextId;
	}

	public void run() {
		this.waiter.id = this.nextId[0]++;
		OpenFileAction
				.getComposite(OpenFileWaiter.getOpenFileAction(
						this.waiter))
				.getDisplay()
				.syncExec(
						new ImportFileRunnable(
								this));
		this.waiter.done = true;
		OpenFileAction
				.getComposite(OpenFileWaiter.getOpenFileAction(
						this.waiter))
				.getDisplay().wake();
	}

	static OpenFileWaiter getWaiter(OpenFileWorker worker) {
		return worker.waiter;
	}

}
