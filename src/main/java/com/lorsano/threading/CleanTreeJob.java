/*
 * Eclipse background job that hands its canal nodes and the progress monitor to
 * CleanTreeThreadManager.runAll and returns that call's status.
 */
package com.lorsano.threading;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

final class CleanTreeJob extends Job {
    private final String caption;

    private final NewCanalNode[] nodes;

    private final CleanTreeThreadManager manager;

    CleanTreeJob(final String name, final String caption,
            final NewCanalNode[] nodes, final CleanTreeThreadManager manager) {
        super(name);

        this.caption = caption;
        this.nodes = nodes;
        this.manager = manager;
    }

    @Override
    protected IStatus run(final IProgressMonitor monitor) {
        // The task size is the node count, so an empty array opens a task of zero units.
        monitor.beginTask(caption, nodes.length);
        return manager.runAll(nodes, monitor);
    }
}
