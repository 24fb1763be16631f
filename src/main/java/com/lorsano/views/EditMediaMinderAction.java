package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Opens the create wizard for the selected media minder, filled with its
 * saved options.
 */
final class EditMediaMinderAction extends Action {

	EditMediaMinderAction(MediaMinderView view, String text) {
		super(text);
	}

	public void run() {
		NewCanalNode node = (NewCanalNode) ((IStructuredSelection) MediaMinderView
				.getTreeViewer().getSelection()).getFirstElement();
		if (node == null || node.getType() != CONSTANTS.TYPE_MEDIA_MINDER)
			return;
		new CreateMediaMinderRunnable(this, node).run();
	}
}
