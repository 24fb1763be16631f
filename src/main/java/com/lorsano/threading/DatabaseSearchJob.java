/*
 * Eclipse background job that records one search string through DatabaseLiason.recordSearch and
 * then returns an OK status built from the shared strings array.
 */
package com.lorsano.threading;

import com.lorsano.database.DatabaseLiason;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

final class DatabaseSearchJob extends Job {
    private static final String[] strings = { "", "" };

    private final String caption;
    private final String search;

    DatabaseSearchJob(final String name, final String caption,
            final String search) {
        super(name);

        this.caption = caption;
        this.search = search;
    }

    @Override
    protected IStatus run(final IProgressMonitor monitor) {
        // Recording has no measurable steps, so the task size is unknown.
        monitor.beginTask(caption, IProgressMonitor.UNKNOWN);

        DatabaseLiason.recordSearch(search);

        // Severity and code are both OK, strings[1] is the plugin id and strings[0] the message,
        // with no exception attached.
        return new Status(Status.OK, strings[1],
                Status.OK, strings[0], null);
    }
}
