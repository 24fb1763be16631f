package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

/**
 * This is used as a run interface to write the MyZoo graph
 * in serialized form
 */
final class MyZooWriteRunnable implements Runnable {
	MyZooWriteRunnable(MyZooSaveWorker aWorker) {
	}

	/**
	 * Calls {@link Writer} to save the MyZoo graph to the search wizard path
	 * of {@link CanalContentProvider}
	 */
	public void run() {
		Writer.saveGraphWithBackup(MyZooView.getContentProvider().getCanalGraph(),
				CanalContentProvider.getSearchWizardPath());
	}
}
