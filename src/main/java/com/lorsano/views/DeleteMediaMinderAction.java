package com.lorsano.views;

import org.eclipse.jface.action.Action;

/**
 * Deletes the selected media minders or hits: a {@link DeleteMediaMinderWorker}
 * thread takes the next id and deletes on the display thread, while this
 * keeps the display running until it is done.
 */
final class DeleteMediaMinderAction extends Action {

	int id;
	boolean done;

	DeleteMediaMinderAction(MediaMinderView view, String text) {
		super(text);
	}

	public void run() {
		int[] nextId = new int[1];
		done = false;
		new Thread(new DeleteMediaMinderWorker(this, nextId)).start();
		while (!done) {
			if (MediaMinderView.getComposite().getShell().isDisposed())
				return;
			if (!MediaMinderView.getComposite().getDisplay().readAndDispatch())
				MediaMinderView.getComposite().getDisplay().sleep();
		}
	}
}
