/*
 * Eclipse background job that, when the platform runs it, hands one new canal node and its content
 * provider to DatabaseLiason.saveFeed and returns an OK status once that call comes back.
 */
package com.lorsano.threading;

import com.lorsano.database.DatabaseLiason;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

final class CanalDatabaseJob extends Job {
    /**
     * Element 1 becomes the status plugin id and element 0 its message.
     */
    private static final String[] strings = { "", "" };

    private final String caption;
    private final NewCanalNode newNode;
    private final CanalContentProvider provider;

    CanalDatabaseJob(final String name, final String caption,
            final NewCanalNode newNode, final CanalContentProvider provider) {
        super(name);

        this.caption = caption;
        this.newNode = newNode;
        this.provider = provider;
    }

    @Override
    protected IStatus run(final IProgressMonitor monitor) {
        // Saving reports no steps, so the task opens with an unknown amount of work.
        monitor.beginTask(caption, IProgressMonitor.UNKNOWN);

        // write the newNode info to the database
        DatabaseLiason.saveFeed(newNode, provider);

        // Severity and code are both OK, and no exception is attached.
        return new Status(Status.OK, strings[1],
                Status.OK, strings[0], null);
    }
}
