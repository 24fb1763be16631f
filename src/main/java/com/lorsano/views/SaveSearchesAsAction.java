/*
 * run passes a SaveSearchesAsLoop to BusyIndicator.showWhile on the search view's display. The
 * loop returns once its worker finishes or the shell is disposed.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

	final class SaveSearchesAsAction extends Action {
		final SearchCanalView view;

		SaveSearchesAsAction(SearchCanalView view, String text) {
			super(text);
			this.view = view;
		}

		@Override
		public void run() {

			final int[] nextId = new int[1];
			final SaveSearchesAsLoop task = new SaveSearchesAsLoop(this, nextId);
			BusyIndicator.showWhile(SearchCanalView.getComposite().getDisplay(), task);
		}
	}
