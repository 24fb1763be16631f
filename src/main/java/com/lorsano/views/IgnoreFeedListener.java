/*
 * Handles the ignore entry of a PopUpCreator menu: when the first selected node of the tree is an
 * unread or read article, its XML source is added to the Library's ignored list and a dialog
 * reports it; for any other node a dialog shows a different message and nothing is added.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class IgnoreFeedListener implements Listener {
	final PopUpCreator outer;

	private final TreeViewer treeViewer;

	private final Control composite;

	IgnoreFeedListener(final PopUpCreator owner, final TreeViewer treeViewer,
			final Control composite2) {
		outer = owner;

		this.treeViewer = treeViewer;

		composite = composite2;
	}

	public void handleEvent(final Event event) {
		final NewCanalNode node = (NewCanalNode) (((IStructuredSelection) treeViewer
				.getSelection()).getFirstElement());

		if (node.getType() == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE
				|| node.getType() == CONSTANTS.TYPE_FEED_READ_ARTICLE) {
			Library.addIgnored(node.getXmlsource());

			MessageDialog.openInformation(composite.getShell(),
					messages[2], node.getXmlsource() + messages[1]);
			return;
		} else {
			MessageDialog.openInformation(composite.getShell(),
					messages[2], messages[0] //$NON-NLS-1$
			);
			return;
		}
	}
	/**
	 * Filled once by the static initializer when the class loads.
	 */
	static private String[] messages;
	static {
		messages = new String[] {
			"".intern(),
			"".intern(),
			"".intern()
		};

	}
}
