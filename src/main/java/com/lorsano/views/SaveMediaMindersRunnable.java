/*
 * Runs on the display thread through the worker's syncExec. It saves the view's canal graph with a
 * backup to the media minder path and stores the result in the loop's saved flag. The view's dirty
 * flag is cleared only on success.
 */
package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

final class SaveMediaMindersRunnable implements Runnable {
    final SaveMediaMindersWorker worker;

    SaveMediaMindersRunnable(SaveMediaMindersWorker worker) {
        this.worker = worker;
    }

    public void run() {

        worker.dispatchLoop.saved = Writer.saveGraphWithBackup(MediaMinderView.getContentProvider().getCanalGraph(), CanalContentProvider.getMediaMinderPath());
        if (worker.dispatchLoop.saved)
            MediaMinderView.setDirty(false);
    }
}
