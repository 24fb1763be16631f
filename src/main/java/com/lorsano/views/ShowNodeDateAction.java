/*
 * Shows in a modal message box the date of the first node selected in BigBlogZooView's viewer, or
 * a notice box when that node is not a feed article. Both boxes use texts[0] as the title and have
 * a single OK button.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Date;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

	final class ShowNodeDateAction extends Action {
		final BigBlogZooView view;
		private static String[] texts = { "", "" };

		ShowNodeDateAction(BigBlogZooView view, String titleText) {
			super(titleText);
			this.view = view;
		}

		@Override
		public void run() {
			IStructuredSelection structuredSelection = (IStructuredSelection) BigBlogZooView
					.getViewer().getSelection();
			NewCanalNode node = ((NewCanalNode) structuredSelection
					.getFirstElement());
			// only nodes of type 80 or 90 carry a date
			if (node.getType() != CONSTANTS.TYPE_FEED_UNREAD_ARTICLE && node.getType() != CONSTANTS.TYPE_FEED_READ_ARTICLE) {
				MessageBox messageBox;
				messageBox = new MessageBox(BigBlogZooView.parent.getShell(),
						SWT.OK);
				messageBox.setText(texts[0]);
				// texts[1] is the notice shown for nodes without a date.
				messageBox.setMessage(texts[1]);
				messageBox.open();
			} else {
				MessageBox messageBox2 = new MessageBox(
						BigBlogZooView.parent.getShell(), SWT.OK);
				messageBox2.setText(texts[0]);
				// getDate is read as milliseconds since the epoch by java.util.Date, and toString
				// renders it in the default time zone.
				Date date = new Date(node.getDate());
				messageBox2.setMessage(date.toString());
				messageBox2.open();
			}
		}
	}
