/*
 * Shows an information dialog with a fixed title and message, parented to the shell of the given
 * control; FeedSyncJob queues it through Display.asyncExec so it runs on the UI thread.
 */
package com.lorsano.threading;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Control;

final class InformDialogTask implements Runnable
{
	final FeedSyncJob feedSyncJob;
	private final Control composite;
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
					key = 49;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 76;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	InformDialogTask(FeedSyncJob feedSyncJob,
			Control composite)
	{
		this.feedSyncJob = feedSyncJob;
		this.composite = composite;

	}

	public void run()
	{

		// openInformation blocks until the user closes the dialog, and the control must not be
		// disposed by then because getShell would throw.
		MessageDialog.openInformation(composite.getShell(),
				strings[0], strings[1]);
	}
}
