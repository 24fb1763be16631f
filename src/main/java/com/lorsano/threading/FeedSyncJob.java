/*
 * Runs a background job that gathers feed details for a given date, turns them into URL holders
 * through UpdateProxy, and hands that list to the SyncAction to run asynchronously. When the
 * detail list is empty, it posts an InformDialogTask to the SWT display thread instead, because
 * dialogs must be opened there. The job returns an OK status in every path that returns normally,
 * including a null detail list and a caught SQLException.
 */
package com.lorsano.threading;

import com.lorsano.actions.SyncAction;
import com.lorsano.database.FeedUpdater;
import com.lorsano.databaseupdate.UpdateProxy;
import com.lorsano.treesystem.CanalContentProvider;

import java.sql.SQLException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

final class FeedSyncJob extends Job
{
	private final SyncAction action;
	private final long date;
	private final CanalContentProvider ccp;
	private final String caption;
	private final Control composite;
	/**
	 * Filled once by the static initializer; index 1 is passed to Status as the plugin id and
	 * index 0 as the message.
	 */
	private static String[] strings;

	static
	{
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	}

	// XOR-decodes an embedded string with a fixed five-character key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 13;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 58;
					break;
				case 3:
					key = 108;
					break;
				default:
					key = 124;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded results share one String instance.
		return new String(chars).intern();
	}

	FeedSyncJob(String name, String caption, final long date,
			final CanalContentProvider ccp, final SyncAction action, final Control composite)
	{
		super(name);
		this.caption = caption;
		this.date = date;
		this.ccp = ccp;
		this.action = action;
		this.composite = composite;
	}

	protected IStatus run(final IProgressMonitor monitor)
	{
		// The total work is not known ahead, so the task is indeterminate.
		monitor.beginTask(caption, IProgressMonitor.UNKNOWN);

		ArrayList feedDetail = FeedUpdater.collectFeedDetails(date, monitor);
		// A null detail list skips both the sync and the dialog, so the user sees nothing.
		if (feedDetail != null)
		{
			if (feedDetail.size() > 0)
			{
				UpdateProxy feedUpdaterProxy = new UpdateProxy();
				ArrayList feedUrlDetails;
				try
				{
					feedUrlDetails = feedUpdaterProxy
							.collectUrlHolders(ccp, feedDetail, monitor);
					// A null result from collectUrlHolders means no sync is started and no message
					// is shown.
					if (feedUrlDetails != null)
					{
						action.runAsync(feedUrlDetails);

					}
				} catch (SQLException e)
				{
					// The exception is only printed, and the job still reports OK below.
					e.printStackTrace();
				}
			} else
			{
				// nothing to synchronise: tell the user on the GUI thread
				Display.getDefault().asyncExec(
						new InformDialogTask(this, composite));
			}

		}
		return new Status(Status.OK, strings[1],
				Status.OK, strings[0], null);

	}

}
