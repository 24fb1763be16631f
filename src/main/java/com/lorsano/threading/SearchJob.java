/*
 * Wraps a search in an Eclipse job: it opens an indeterminate progress task under the caption and
 * passes the URLs, algorithms, follow-hits flag and video format flags to
 * SearchViewThreadManager.runSearch.
 */
package com.lorsano.threading;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

final class SearchJob extends Job
{
	private final String caption;
	private final SearchViewThreadManager manager;
	private final String[] urls;
	private final String[] algos;
	private final boolean hitsToFollow;
	private final Boolean[] vidFormats;
	SearchJob(String name, String caption, SearchViewThreadManager manager,
			String[] urls, String[] algos, boolean hitsToFollow, Boolean[] vidFormats1)
	{
		super(name);
		this.caption = caption;
		this.manager = manager;
		this.urls = urls;
		this.algos = algos;
		this.hitsToFollow = hitsToFollow;
		this.vidFormats = vidFormats1;
	}

	protected IStatus run(IProgressMonitor monitor)
	{
		monitor.beginTask(caption, IProgressMonitor.UNKNOWN);
		Status status = manager.runSearch(urls, monitor, algos, hitsToFollow, vidFormats);
		// The task is closed only after runSearch returns, and its status is passed back
		// unchanged; an exception from runSearch skips this call.
		monitor.done();

		return status;
	}
}
