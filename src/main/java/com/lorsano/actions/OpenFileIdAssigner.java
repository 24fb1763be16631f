package com.lorsano.actions;

final class OpenFileIdAssigner implements Runnable {

	final OpenFileWaiter waiter;

	private final int[] nextId;

	OpenFileIdAssigner(OpenFileWaiter waiter, int[] nextId) {
		super();
		this.waiter = waiter;
		this.nextId = nextId;
	}

	public void run() {
		this.waiter.id = this.nextId[0]++;
		OpenFileAction
				.getComposite(OpenFileWaiter.getOpenFileAction(
						OpenFileIdAssigner.this.waiter))
				.getDisplay()
				.syncExec(
						new ImportFileRunnable(
								OpenFileIdAssigner.this));
		this.waiter.done = true;
		OpenFileAction
				.getComposite(OpenFileWaiter.getOpenFileAction(
						OpenFileIdAssigner.this.waiter))
				.getDisplay().wake();
	}

	static OpenFileWaiter getWaiter(OpenFileIdAssigner idAssigner) {
		return idAssigner.waiter;
	}

}
