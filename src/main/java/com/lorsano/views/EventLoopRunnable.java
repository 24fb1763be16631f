package com.lorsano.views;

// -------------------------------------------------------------------------
/*
 *  Starts the id assigner thread and runs the display event loop until
 *  loading is finished or the shell is disposed.
 */
final class EventLoopRunnable implements Runnable {


    EventLoopRunnable(int[] nextId) {
        this.NEXT_ID = nextId;
    }

    // -------------------------------------------------------------------------
    public void run() {
        Runnable runnable = new IdAssigner(  this,NEXT_ID );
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
    
    private final int NEXT_ID[];
    int id = 0; 

}
