package com.lorsano.views;

import org.eclipse.jface.action.Action;

/**
 * Deletes the selected media minders or hits: an {@link IdAssignRunnable2}
 * thread takes the next id and deletes on the display thread, while this
 * keeps the display running until it is done.
 */
final class IdRequest2 extends Action {

	int id;
	boolean done;

	IdRequest2(MediaMinderView view, String text) {
		super(text);
	}

	public void run() {
		int[] nextId = new int[1];
		done = false;
		new Thread(new IdAssignRunnable2(this, nextId)).start();
		while (!done) {
			if (MediaMinderView.getComposite().getShell().isDisposed())
				return;
			if (!MediaMinderView.getComposite().getDisplay().readAndDispatch())
				MediaMinderView.getComposite().getDisplay().sleep();
		}
	}
}
