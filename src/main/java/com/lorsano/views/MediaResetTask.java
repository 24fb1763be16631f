package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

final class MediaResetTask implements Runnable {
    final MediaMinderTask mediaMinderTask;

    MediaResetTask(MediaMinderTask mediaMinderTask) {
        this.mediaMinderTask = mediaMinderTask;
    }

    public void run() {

        mediaMinderTask.dispatchLoop.saved = Writer.saveGraphWithBackup(MediaMinderView.getContentProvider().getCanalGraph(), CanalContentProvider.getMediaMinderPath());
        if (mediaMinderTask.dispatchLoop.saved)
            MediaMinderView.setDirty(false);
    }
}
