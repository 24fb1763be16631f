package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

final class MediaResetTask implements Runnable {
    final MediaMinderTask mediaMinderTask;

    MediaResetTask(MediaMinderTask mediaMinderTask) {
        this.mediaMinderTask = mediaMinderTask;
    }

    public void run() {

        Writer.saveGraphWithBackup(MediaMinderView.getContentProvider().getCanalGraph(), CanalContentProvider.getMediaMinderPath());
        MediaMinderView.setDirty(false);
    }
}
