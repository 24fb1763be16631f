/*
 * Starts a SaveMediaMindersWorker thread, then pumps the SWT event queue on the calling thread
 * until that worker sets done or the shell is disposed. The worker writes id and done, and the
 * save sets saved, which the action reads afterwards.
 */
package com.lorsano.views;

final class SaveMediaMindersLoop implements Runnable {
    final SaveMediaMindersAction owner;

    SaveMediaMindersLoop(SaveMediaMindersAction action, int[] idArray) {
        owner = action;
        nextId = idArray;
        done = false;
    }

    @Override
    public void run() {
      new Thread(new SaveMediaMindersWorker(this, nextId)).start();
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
