package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

	final class SearchAction extends Action {
		final SearchCanalView view;

		SearchAction(SearchCanalView view, String text) {
			super(text);
			this.view = view;
		}

		@Override
		public void run() {

			final int[] nextId = new int[1];
			final IndexTask task = new IndexTask(this, nextId);
			BusyIndicator.showWhile(SearchCanalView.getComposite().getDisplay(), task);
		}
	}
