package com.lorsano.views;

/** Gives the request the next id, runs the follow-up work on the display
 * thread and then marks the request as done.
 */
final class IdAssignRunnable2 implements Runnable {
	final IdRequest2 request;
	private final int[] nextId;

	IdAssignRunnable2(IdRequest2 request, int[] nextId) { 
		this.request = request;
		this.nextId = nextId;
	}

	public void run() {
		request.id = nextId[0]++;
		MediaMinderView.getControl().getDisplay().syncExec(new MediaDeleteRunnable(this));
		request.done = true;	
		MediaMinderView.getControl().getDisplay().wake();
	}
}
