/*
 * Action of the media minder view: run passes a RunMediaMinderTask to BusyIndicator.showWhile,
 * which runs it on the display thread while the busy cursor shows.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

final class RunMediaMinderAction extends Action {
	final MediaMinderView view;

	RunMediaMinderAction(MediaMinderView mediaMinderView, String string) {
		super(string);
		view = mediaMinderView;
	}

	@Override
	public void run() {
		final int nextId[] = new int[1];

		/*
		 * Run the task while showing the busy cursor.
		 */
		RunMediaMinderTask task = new RunMediaMinderTask(this, nextId);

		BusyIndicator.showWhile(MediaMinderView.getComposite().getDisplay(),
				task);
	}
}
