package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

/*
 * Saves the saved searches of the SearchCanalView to their file.
 * Runs inside the busy indicator of the SaveSearchesAction.
 */
final class SaveSearchesRunnable implements Runnable {

	SaveSearchesRunnable(final SaveSearchesAction action, final int[] nextId) {
	}

	public void run() {
		Writer.saveGraphWithBackup(SearchCanalView.getContentProvider().getCanalGraph(),
				CanalContentProvider.getSearchCanalPath());
	}
}
