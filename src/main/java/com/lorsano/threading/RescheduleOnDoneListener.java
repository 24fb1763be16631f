/*
 * Job listener that, when the watched job finishes, decides whether to run customJob again and
 * refreshes MediaMinderView. Outside release mode, a positive frequency reschedules customJob so
 * that runs are spaced about frequency milliseconds apart. The spacing is measured from
 * JobHandler's shared last-scheduled time, which this listener also updates. After rescheduling it
 * refreshes the view and may flush the article map over FTP, while a failed run stops the cycle
 * with no refresh or flush. In release mode the listener only refreshes mmName's part of the view
 * and always flushes.
 */
package com.lorsano.threading;

import com.lorsano.feedwriter.FeedWriter;
import com.lorsano.views.MediaMinderView;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

final class RescheduleOnDoneListener extends JobChangeAdapter {
    /**
     * Repeat interval in milliseconds; zero or less means no rescheduling.
     */
    private final long frequency;

    private final Job customJob;

    private final String mmName;

    private final boolean ftpUpload;

    private final String xsltFilename;

    RescheduleOnDoneListener(final long frequency, final Job customJob,
            final String mmName, final boolean ftpUpload,
            final String xsltFilename) {
        super();
        this.frequency = frequency;
        this.customJob = customJob;
        this.mmName = mmName;
        this.ftpUpload = ftpUpload;
        this.xsltFilename = xsltFilename;
    }

    @Override
    public void done(final IJobChangeEvent event) {
        if (!JobHandler.RELEASE) {
            // a positive frequency means the job repeats
            if (frequency > 0) {
                final boolean isOK = event.getResult().isOK();

                // time left until the next run is due
                long optimizedTime = frequency
                        - (System.currentTimeMillis() - JobHandler.getLastScheduled());

                // A failed result ends here: customJob is not rescheduled, the view is not
                // refreshed and nothing is flushed.
                if (!isOK) {
                    return;
                }

                final boolean isIdle;
                if (optimizedTime >= 0) {
                    // A one-second frequency always waits exactly 1000 ms, ignoring the time
                    // already elapsed.
                    if (frequency == 1000) {
                        optimizedTime = 1000;
                    }

                    customJob.schedule(optimizedTime);
                    // The new schedule time becomes the base for the next delay calculation.
                    JobHandler.setLastScheduled(System.currentTimeMillis());

                    isIdle = Job.getJobManager().isIdle();
                } else {
                    // overdue: wait one second rather than run at once
                    customJob.schedule(1000);
                    JobHandler.setLastScheduled(System.currentTimeMillis());

                    isIdle = Job.getJobManager().isIdle();
                }

                // The whole view is refreshed when the job manager is idle, otherwise only this
                // minder's part.
                if (isIdle) {
                    MediaMinderView.refreshAll();
                } else {
                    MediaMinderView.refreshMinder(mmName);
                }
                if (ftpUpload) {
                    FeedWriter.flushArticleMap(xsltFilename,
                            JobHandler.themonitor);
                }
                // Returning here keeps the repeating path from reaching the flush at the end a
                // second time.
                return;
            }

            // one-off run
            final boolean isIdle = Job.getJobManager().isIdle();
            if (isIdle) {
                MediaMinderView.refreshAll();
            } else {
                MediaMinderView.refreshMinder(mmName);
            }
        } else {
            // Release mode refreshes only this minder, whatever the frequency or result.
            MediaMinderView.refreshMinder(mmName);
        }

        // do the ftp per canal
        if (JobHandler.RELEASE || ftpUpload) {
            // Reached by one-off runs with ftpUpload set and by every release-mode run; the
            // monitor comes from JobHandler.themonitor.
            FeedWriter.flushArticleMap(xsltFilename,
                    JobHandler.themonitor);
        }
    }
}
