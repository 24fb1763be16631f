package com.lorsano.views;

import org.eclipse.swt.widgets.Display;

/**
 * This is used as a run interface to execute a new instance of {@link MyZooWriteRunnable}<br>
 * on the display thread<br>
 */
final class MyZooSaveWorker implements Runnable {
	final MyZooSaveLoop eventLoop;
	
	
	private final int[] nextId;
	
	MyZooSaveWorker(MyZooSaveLoop anEventLoop, int[] aNextId) {
		eventLoop = anEventLoop;
		nextId = aNextId;
	}


	/**
	 * Assigns the next id, runs a {@link MyZooWriteRunnable} on the display thread,
	 * then marks the event loop as done and wakes the display<br>
	 */
	public void run() {

		eventLoop.id = nextId[0]++;
		
		Display display = MyZooView.getComposite().getDisplay();
		MyZooWriteRunnable runnable = new MyZooWriteRunnable(this);

		display.syncExec(runnable);

		eventLoop.done = true;
		MyZooView.getComposite().getDisplay().wake();
	}

}
