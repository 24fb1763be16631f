package com.lorsano.views;

import org.eclipse.swt.widgets.Display;

/**
 * This is used as a run interface to execute a new instance of {@link WriteTreeRunnable}<br>
 * on the display thread<br>
 */
final class SaveDirectoryWorker implements Runnable {
	final SaveDirectoryLoop eventLoop;
	
	
	private final int[] nextId;
	
	SaveDirectoryWorker(SaveDirectoryLoop anEventLoop, int[] aNextId) {
		eventLoop = anEventLoop;
		nextId = aNextId;
	}

	/**
	 * Assigns the next id, runs a {@link WriteTreeRunnable} on the display thread,
	 * then marks the event loop as done and wakes the display<br>
	 */
	public void run() {

		eventLoop.id = nextId[0]++;
		
		Display display = BigBlogZooView.parent.getDisplay();
		WriteTreeRunnable runnable = new WriteTreeRunnable(this);

		display.syncExec(runnable);

		eventLoop.done = true;
		BigBlogZooView.parent.getDisplay().wake();
	}

}
