/*
 * Runs the action returned by BigBlogZooView.getDoubleClickAction for the owning view on each
 * double-click; the event itself is not inspected.
 */
package com.lorsano.views;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

	final class BigZooDoubleClickListener implements IDoubleClickListener {
		final BigBlogZooView view;

		BigZooDoubleClickListener(BigBlogZooView view) {
			this.view = view;
		}

		@Override
		public void doubleClick(final DoubleClickEvent event) {
			BigBlogZooView.getDoubleClickAction(view).run();
		}
	}
