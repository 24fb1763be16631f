package com.lorsano.views;

/** Starts the id assigner thread and then runs the display event loop
 * until the view is done or its shell is disposed.
 */
final class EventLoopRunnable2 implements Runnable {

	EventLoopRunnable2(int[] nextId) {
		this.nextId = nextId;
	}
	public void run() {
		Thread t = new Thread(new NodeIdAssigner(this,nextId));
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
