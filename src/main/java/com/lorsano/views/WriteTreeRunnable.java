package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

/**
 * This is used as a run interface to write the library data
 * in serialized form
 */
final class WriteTreeRunnable implements Runnable {
	final IdAssignRunnable idAssignRunnable;

	WriteTreeRunnable(IdAssignRunnable anIdAssignRunnable) {
		super();
		idAssignRunnable = anIdAssignRunnable;
	}

	/**
	 * Calls {@link Writer} to save the library graph to the graph path
	 * of {@link CanalContentProvider}
	 */
	public void run() {
		idAssignRunnable.eventLoop.saved = Writer.saveGraphWithBackup(BigBlogZooView.getInstance().getLibraryGraph(),
				CanalContentProvider.getGraphPath());
	}
}
