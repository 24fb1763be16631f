package com.lorsano.views;

/** Gives the action the next id, runs the follow-up work on the display
 * thread and then marks the action as done.
 */
final class DeleteMediaMinderWorker implements Runnable {
	final DeleteMediaMinderAction action;
	private final int[] nextId;

	DeleteMediaMinderWorker(DeleteMediaMinderAction action, int[] nextId) { 
		this.action = action;
		this.nextId = nextId;
	}

	public void run() {
		action.id = nextId[0]++;
		MediaMinderView.getControl().getDisplay().syncExec(new MediaDeleteRunnable(this));
		action.done = true;	
		MediaMinderView.getControl().getDisplay().wake();
	}
}
