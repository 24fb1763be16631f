/*
 * Saves the AutoDetect view's canal graph to the content provider's standard path through
 * Writer.saveGraphWithBackup, then reports the result in an information dialog.
 */
package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

import org.eclipse.jface.dialogs.MessageDialog;

final class SaveGraphRunnable implements Runnable {

	final SaveHistoryGraphAction outer;

	/**
	 * Indices 3 and 1 are the success title and message, and indices 2 and 0 are the failure title
	 * and message. The next static block XOR-decodes all four in place.
	 */
	private static String[] messages = null;

	static {
		messages = new String[] {
				"",
				"",
				"", "" };
	}
	static {
		for (int i = 0; i < messages.length; i++) {
			{
				final char[] encoded = messages[i].toCharArray();
				for (int j = 0, l = encoded.length; j < l; ++j)
					encoded[j] = (char) (encoded[j] ^ "B'\u0017fe".charAt(j % 5));
				messages[i] = new String(encoded).intern();
			}

		}
	}

	SaveGraphRunnable(final SaveHistoryGraphAction action) {
		this.outer = action;
	}

	@Override
	public void run() {
		boolean successful = Writer.saveGraphWithBackup(AutoDetectView
				.getContentProvider().getCanalGraph(), CanalContentProvider
				.getStandardPath());

		if (successful) {

			MessageDialog.openInformation(AutoDetectView.getComposite()
					.getShell(), messages[3],
					messages[1]);
			// Only a successful save clears the modified flag. After a failed save the view keeps
			// its current modified state.
			AutoDetectView.setModified(false);
		} else
			MessageDialog.openInformation(AutoDetectView.getComposite()
					.getShell(), messages[2],
					messages[0]);

	}
}
