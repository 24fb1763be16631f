package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

/**
 * This is used as a run interface to write the library data
 * in serialized form
 */
final class WriteTreeRunnable implements Runnable {
	final SaveDirectoryWorker worker;

	WriteTreeRunnable(SaveDirectoryWorker aWorker) {
		super();
		worker = aWorker;
	}

	/**
	 * Calls {@link Writer} to save the library graph to the graph path
	 * of {@link CanalContentProvider}
	 */
	public void run() {
		worker.eventLoop.saved = Writer.saveGraphWithBackup(BigBlogZooView.getInstance().getLibraryGraph(),
				CanalContentProvider.getGraphPath());
	}
}
