package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

	final class MyZooDoubleClickListener implements IDoubleClickListener {
		final MyZooView view;
		private final Action action;

		MyZooDoubleClickListener(MyZooView view, Action action) {
			this.view = view;
			this.action = action;
		}

		public void doubleClick(final DoubleClickEvent event) {
			action.run();
		}
	}
