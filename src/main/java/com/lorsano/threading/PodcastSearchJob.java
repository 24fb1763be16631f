/*
 * Runs a podcast search as an Eclipse job by passing its URLs, monitor and algorithm name to
 * SearchViewPodcastThreadManager.startThreads and returning whatever status that call produces.
 */
package com.lorsano.threading;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

final class PodcastSearchJob extends Job
{
	private final SearchViewPodcastThreadManager manager;
	private final String[] urlsStr;
	private final String algo;

	PodcastSearchJob(String name, SearchViewPodcastThreadManager manager,
			String[] urlsStr, String algo)
	{
		super(name);
		this.manager = manager;
		this.urlsStr = urlsStr;
		this.algo = algo;

	}

	protected IStatus run(IProgressMonitor monitor)
	{
		monitor.done();

		return manager.startThreads(urlsStr,monitor, algo);
	}
}
