/*
 * Marks MyZooView as closed through its static setClosed flag when a part of that class closes;
 * the other part events are ignored.
 */
package com.lorsano.views;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

	final class MyZooPartListener implements IPartListener {
		final MyZooView view;

		MyZooPartListener(MyZooView view) {
			this.view = view;
		}

		public void partActivated(IWorkbenchPart part) {
		}

		public void partBroughtToTop(IWorkbenchPart part) {
		}

		public void partClosed(IWorkbenchPart part) {
			// Close events arrive for every part, so only a MyZooView instance sets the flag.
			if (part instanceof MyZooView) {
				MyZooView.setClosed(true);
			}

		}

		public void partDeactivated(IWorkbenchPart part) {
		}

		public void partOpened(IWorkbenchPart part) {
		}
	}
