package com.lorsano.views;

import com.lorsano.threading.JobHandler;

import org.eclipse.jface.action.Action;

// -------------------------------------------------------------------------
/**
 * Schedules an auto detect job for the current browser page.
 */
final class AutoDetectJobAction extends Action {

    // -------------------------------------------------------------------------
    AutoDetectJobAction( AutoDetectView adv, String title ) {
        // The title becomes the action's label.
        super( title );
        autoDetectView = adv;
    }

    // -------------------------------------------------------------------------
    @Override
    public void run() {
    
        // The URL is read each time the action runs, so the job targets whatever page the browser
        // shows at that moment.
        String browserUrl = BrowserView.getCurrentUrl();

        // The job is built from this action, the class-wide job name and that URL, then handed to
        // JobHandler together with the view.
        JobHandler.schedule(new AutoDetectJob(this, jobName, browserUrl), autoDetectView, true, 0L);

    }

    private final AutoDetectView autoDetectView;
    private static String jobName = "";
}
