/*
 * Marks BigBlogZooView as closed through its static setClosed flag when a part of that class
 * closes, and ignores every other part event.
 */
package com.lorsano.views;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

	final class BigZooPartListener implements IPartListener {
		final BigBlogZooView view;

		BigZooPartListener(BigBlogZooView view) {
			this.view = view;
		}

		public void partActivated(IWorkbenchPart part) {
		}

		public void partBroughtToTop(IWorkbenchPart part) {
		}

		public void partClosed(IWorkbenchPart part) {
			// The listener gets close events for every part, so the instanceof test keeps
			// unrelated parts from setting the flag.
			if (part instanceof BigBlogZooView) {
				BigBlogZooView.setClosed(true);
			}

		}

		public void partDeactivated(IWorkbenchPart part) {
		}

		public void partOpened(IWorkbenchPart part) {
		}
	}
