/*
 * Opens the article or hit selected in a tree viewer in BrowserView, or shows an information
 * dialog when the selected node is of another kind. The type code given at construction decides
 * whether the node's data or its key is used as the address to open.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class BrowserOpenListener implements Listener {
	final PopUpCreator outer;

	private final TreeViewer treeViewer;

	private final int type;

	private final Control composite;

	BrowserOpenListener(final PopUpCreator owner, final TreeViewer treeViewer,
			final int type, final Control composite) {
		outer = owner;

		this.treeViewer = treeViewer;

		this.type = type;

		this.composite = composite;
	}

	public void handleEvent(final Event event) {
		final IStructuredSelection selection = (IStructuredSelection) treeViewer
				.getSelection();

		// Only the first selected element is used, and it is cast unchecked, so the viewer must
		// hold NewCanalNode elements and something must be selected when the event arrives.
		final NewCanalNode node = (NewCanalNode) selection.getFirstElement();

		if (node.getType() == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE
				|| node.getType() == CONSTANTS.TYPE_FEED_READ_ARTICLE
				|| node.getType() == CONSTANTS.TYPE_HIT) {
			// Type codes 8, 2 and 3 pass the node's data to openUrl; every other code passes the
			// node's key.
			switch (type) {
			case 8:
			case 2:
			case 3:
				BrowserView.openUrl(node.getData(), null, false);
				break;
			default:
				BrowserView.openUrl(node.getKey(), null, false);
				break;
			}
		} else {
			// The dialog is parented to the shell of the control given at construction, so it
			// opens over that window.
			MessageDialog.openInformation(composite.getShell(),
					messages[1],
					messages[0] //$NON-NLS-1$
			);
		}
	}
	static private String[] messages;
	static {
		messages = new String[] {
			"".intern(),
			"".intern()
		};

	}
}
