/*
 * Reports the outcome of a sync by recording how many items were added on the SyncAction. When
 * there are additions, it shows them in a TableDialog, refreshes the tree, flags BigBlogZooView as
 * changed and stamps the canal graph with an update time. Otherwise it shows an information
 * dialog.
 */
package com.lorsano.actions;

import com.lorsano.database.ChangesList;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.wizards.TableDialog;

import java.util.ArrayList;
import java.util.Date;

import org.eclipse.jface.dialogs.MessageDialog;

final class SyncResultsUpdater implements Runnable {

	private final ArrayList addList;

	final SyncAction syncAction;

	SyncResultsUpdater(SyncAction syncAction, ArrayList addList) {
		super();
		this.syncAction = syncAction;
		this.addList = addList;
	}

	private static final String[] messages;

	static {
		messages = new String[2];
		messages[0] = "".intern();
		messages[1] = "".intern();
	}

	public void run() {
		// additions is written even when it is zero, so the action holds the count from the latest
		// sync.
		this.syncAction.additions = this.addList.size();
		if (this.syncAction.additions > 0) {
			TableDialog d = new TableDialog(SyncAction
					.getComposite(this.syncAction)
					.getShell(), this.addList);
			d.open();
			SyncAction.getTreeViewer(this.syncAction)
					.refresh();
			BigBlogZooView.setChanged(true);
			// Store the sync time shifted by the configured time zone offset
			int offset = ChangesList.tz.getOffset(System.currentTimeMillis());
			// For example, if the offset is 3,600,000 ms, the stored date is one hour after the
			// current instant.
			Date date = new Date(System.currentTimeMillis() + offset);
			SyncAction.getCcp(this.syncAction)
					.getCanalGraph().setLastupdate(date);
		} else 
			MessageDialog
					.openInformation(
							SyncAction.getComposite(this.syncAction)
									.getShell(),
							messages[0],
							messages[1]);
	}

}
