/*
 * Runs the stored action on every double click in the tree, whatever was clicked; the view
 * argument is not kept.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

	final class MyZooDoubleClickListener implements IDoubleClickListener {
		private final Action action;

		MyZooDoubleClickListener(MyZooView view, Action action) {
			this.action = action;
		}

		public void doubleClick(final DoubleClickEvent event) {
			action.run();
		}
	}
