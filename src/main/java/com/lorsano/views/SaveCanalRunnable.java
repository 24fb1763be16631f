/*
 * Asks for a file with SafeSaveDialog, writes the SearchCanalView graph to it with
 * Writer.saveGraph, and only when that succeeds records the file as the search canal path and
 * clears the view's dirty flag.
 */
package com.lorsano.views;

import com.lorsano.filehandling.SafeSaveDialog;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

final class SaveCanalRunnable implements Runnable {
	final SaveSearchesAsWorker worker;

	SaveCanalRunnable(final SaveSearchesAsWorker worker) {
		this.worker = worker;
	}

	public void run() {
		SafeSaveDialog safeSaveDialog = new SafeSaveDialog(SearchCanalView
				.getComposite().getShell(), 1);
		String chosenFileName = safeSaveDialog.chooseFile();
		// A null file name ends the run with nothing written.
		if (chosenFileName == null) {
			return;
		}
		// A failed write returns before the path and flag change, so the view stays marked dirty.
		if (!Writer.saveGraph(SearchCanalView.getContentProvider().getCanalGraph(),
				chosenFileName))
			return;
		CanalContentProvider.setSearchCanalPath(chosenFileName);
		SearchCanalView.setDirty(false);
	}
}
