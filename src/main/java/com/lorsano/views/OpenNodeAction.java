/*
 * Opens in BrowserView the key of the node behind the first selected item of BigBlogZooView's
 * tree, passing null as the second argument of openUrl.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;

	final class OpenNodeAction extends Action {
		final BigBlogZooView view;

		OpenNodeAction(BigBlogZooView view, String text) {
			super(text);
			this.view = view;
		}

		@Override
		public void run() {
			BrowserView.openUrl(((NewCanalNode) BigBlogZooView.getTree()
					.getSelection()[0].getData()).getKey(), null);
		}
	}
