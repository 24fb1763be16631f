/*
 * Rebuilds BigBlogZooView's tree when a popup menu event arrives. The tree is reset and reloaded,
 * the given viewer is refreshed to show the result, and the view's dirty flag is then cleared.
 */
package com.lorsano.views;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TreeRefreshListener implements Listener {
	final PopUpCreator outer;

	private final TreeViewer treeViewer;

	TreeRefreshListener(final PopUpCreator owner, final TreeViewer treeViewer) {
		outer = owner;
		this.treeViewer = treeViewer;
	}

	public void handleEvent(final Event event) {

		BigBlogZooView.resetTree();
		BigBlogZooView.reloadTree();
		treeViewer.refresh();
		BigBlogZooView.setDirty(false);
	}
}
