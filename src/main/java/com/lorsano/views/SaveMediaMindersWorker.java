package com.lorsano.views;

/**
 * Takes the next id, saves the MediaMinder graph on the display thread,
 * then marks the owning task as done and wakes the display.
 */
final class SaveMediaMindersWorker implements Runnable {

    private final int[] nextId;
    final SaveMediaMindersLoop dispatchLoop;

    SaveMediaMindersWorker(SaveMediaMindersLoop dispatchLoop, int[] nextId) {
        this.dispatchLoop = dispatchLoop;
        this.nextId = nextId;
    }

    public void run() {
        dispatchLoop.id = nextId[0]++;
        MediaMinderView.getParentComposite().getDisplay().syncExec(new SaveMediaMindersRunnable(this));
        dispatchLoop.done = true;
        MediaMinderView.getParentComposite().getDisplay().wake();
    }

}
