/*
 * Runs AutoDetectView.autoDetect() for one page URL as a background job, filing the feed under the
 * search channels as a plain feed.
 */
package com.lorsano.views;

import com.lorsano.threading.JobHandler;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Detects the feed of a page in the background.
 */
final class AutoDetectJob extends Job {

	private final String url;

	AutoDetectJob(AutoDetectJobAction action, String name, String url) {
		super(name);
		this.url = url;
	}

	protected IStatus run(IProgressMonitor monitor) {
		monitor.beginTask(getName(), IProgressMonitor.UNKNOWN);
		// JobHandler.jobnumber is read when the job runs, so it is the number of the most recently
		// scheduled job.
		AutoDetectView.autoDetect(url, getName(), monitor, false, JobHandler.jobnumber, false);
		monitor.done();
		if (monitor.isCanceled())
			return Status.CANCEL_STATUS;
		return Status.OK_STATUS;
	}
}
