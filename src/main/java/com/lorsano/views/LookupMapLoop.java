package com.lorsano.views;

/** Starts the lookup map thread and then runs the display event loop
 * until the view is done or its shell is disposed.
 */
final class LookupMapLoop implements Runnable {

	LookupMapLoop(int[] nextId) {
		this.nextId = nextId;
	}
	public void run() {
		Thread t = new Thread(new LookupMapWorker(this,nextId));
		t.start();
		while (!BigBlogZooView.isDone() && BigBlogZooView.parent.getShell().isDisposed() == false) {
			if (!BigBlogZooView.parent.getDisplay().readAndDispatch()) {
					BigBlogZooView.parent.getDisplay().sleep();
				}
		}
	}
	
	int id;
	private final int[] nextId;
	}
