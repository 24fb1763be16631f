package com.lorsano.views;

final class DispatchLoopRunnable implements Runnable {
    final MediaMinderRefreshAction owner;

    DispatchLoopRunnable(MediaMinderRefreshAction action, int[] idArray) {
        owner = action;
        nextId = idArray;
        done = false;
    }

    @Override
    public void run() {
      new Thread(new MediaMinderTask(this, nextId)).start();
      // Keep the UI responsive until the worker finishes or the shell closes
      while (!done) {
        if (MediaMinderView.getComposite().getShell().isDisposed())
          return;
        if (!MediaMinderView.getComposite().getDisplay().readAndDispatch())
          MediaMinderView.getComposite().getDisplay().sleep();
      }
    }

    int id;
    private final int[] nextId;
    boolean done;
    boolean saved;
}
