/*
 * Eclipse background job for one media minder: it sizes the progress task from the URL count, runs
 * the search through ThreadManager.runSearch with every stored setting, and refreshes
 * MediaMinderView when the search does not succeed. Its behaviour splits on the static
 * JobHandler.RELEASE flag. When that flag is false, the job also publishes its monitor in
 * JobHandler.themonitor, where the reschedule listener's FTP flush reads it. In that case the job
 * also calls done on the monitor itself.
 */
package com.lorsano.threading;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.MediaMinderView;
import com.lorsano.wizards.AdHocSearchDialog;

import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

final class MediaMinderScanJob extends Job {
    private final String caption;

    private final String[] urls;

    private final ThreadManager threadManager;

    private final NewCanalNode[] nodes;

    private final Pattern[] patterns;

    private final long frequency;

    private final boolean justSearch;

    private final double ageToIgnore;

    private final boolean ftpUpload;

    private final String xsltFilename;

    /**
     * Name of the minder whose part of the view is refreshed after a failed search.
     */
    private final String mmName;

    MediaMinderScanJob(final String name, final String caption,
            final String[] urls, final ThreadManager threadManager,
            final NewCanalNode[] nodes, final Pattern[] patterns,
            final long frequency, final boolean justSearch,
            final double ageToIgnore, final boolean ftpUpload,
            final String xsltFilename, final String mmName) {
        super(name);

        this.caption = caption;
        this.urls = urls;
        this.threadManager = threadManager;
        this.nodes = nodes;
        this.patterns = patterns;
        this.frequency = frequency;
        this.justSearch = justSearch;
        this.ageToIgnore = ageToIgnore;
        this.ftpUpload = ftpUpload;
        this.xsltFilename = xsltFilename;
        this.mmName = mmName;
    }

    @Override
    protected IStatus run(final IProgressMonitor monitor) {
        if (JobHandler.RELEASE) {
            // In the release path each URL is one unit of work, and the monitor is not shared.
            monitor.beginTask(caption, urls.length);
        } else {
            // Stored before the search so later readers of JobHandler.themonitor see this run's
            // monitor; the next job to run overwrites it.
            JobHandler.themonitor = monitor;
            if (AdHocSearchDialog.wasSearchInText) {
                // A text search budgets 25 units per URL, so 2 URLs give 50 units.
                monitor.beginTask(caption, urls.length * 25);
                if (JobHandler.RELEASE) {
                    monitor.beginTask(caption, urls.length);
                }
            } else {
                monitor.beginTask(caption, urls.length);
            }
        }

        // The text-search flag and the job number are read now, when the job runs.
        IStatus result = threadManager.runSearch(nodes, urls, patterns,
                frequency, AdHocSearchDialog.wasSearchInText,
                justSearch, ageToIgnore, monitor, ftpUpload, xsltFilename, Integer
                .valueOf(JobHandler.jobnumber));

        if (!JobHandler.RELEASE) {
            // Only a non-OK result triggers a refresh here; after a successful search this method
            // leaves the view alone.
            if (!result.isOK()) {
                // Idle state is sampled once, after the search has finished.
                final boolean isIdle = Job.getJobManager().isIdle();
                if (JobHandler.RELEASE) {
                    MediaMinderView.refreshMinder(mmName);
                } else {
                    // a full refresh only when nothing else is running
                    if (isIdle) {
                        MediaMinderView.refreshAll();
                    } else {
                        MediaMinderView.refreshMinder(mmName);
                    }
                }
            }
            
            // Outside the release path the job closes its own monitor; in the release path done is
            // not called here.
            monitor.done();
        }
        
        return result;
    }
}
