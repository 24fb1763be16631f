/*
 * Runs auto detection under a busy cursor when the action fires; BusyIndicator.showWhile runs the
 * runnable on the calling thread and returns only when it finishes.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

// -------------------------------------------------------------------------
final class
AutoDetectAction extends Action {
    
//----------------------------------------------------------------------------
    AutoDetectAction( AutoDetectView adv, String title ){
        super( title );     
        autoDetectView = adv;
    }

//----------------------------------------------------------------------------
    @Override
    public void run() {

        // A single-element array hands the runnable a mutable counter starting at zero.
        final int[] nextId = new int[1];
        Runnable runnable = new AutoDetectRunnable( this, nextId);
        
        BusyIndicator.showWhile( AutoDetectView.getUI().getDisplay(), runnable);
    }

    private final AutoDetectView autoDetectView;
}
