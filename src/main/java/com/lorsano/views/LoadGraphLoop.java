package com.lorsano.views;

// -------------------------------------------------------------------------
/*
 *  Starts the loading thread and runs the display event loop until
 *  loading is finished or the shell is disposed.
 */
final class LoadGraphLoop implements Runnable {


    LoadGraphLoop(int[] nextId) {
        this.nextId = nextId;
    }

    // -------------------------------------------------------------------------
    public void run() {
        Runnable runnable = new LoadGraphWorker(  this,nextId );
        Thread thread = new Thread(runnable);
        thread.start();
        while ( true ) {

            if(BigBlogZooView.isFinished() ){
                break;
            }
            if( BigBlogZooView.parent.getShell().isDisposed() ){
                break;
            }
            if ( !BigBlogZooView.parent.getDisplay().readAndDispatch() ) {
                BigBlogZooView.parent.getDisplay().sleep();
            }
        }
    }
    
    private final int nextId[];
    int id = 0; 

}
