/*
 * Selects all text in the browser view's text widget when Ctrl+A or Command+A is released.
 */
package com.lorsano.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;

// --------------------------------------------------------------------------
/**
 * Enable cntrl-A functionality 
 * 
*/
final class BrowserSelectAllKeyListener extends KeyAdapter {

//------------------------------------------------------------------------
    BrowserSelectAllKeyListener( BrowserView owner ) {
        browserView = owner;
    }
    
//-----------------------------------------------------------------------------
    public void keyReleased( KeyEvent event ) {

        // stateMask is compared with ==, so the shortcut works only when Ctrl or Command is the
        // sole modifier; Ctrl+Shift+A, for example, does nothing. Both letter cases are accepted.
        if ((event.stateMask == SWT.CTRL ||   // windows
             event.stateMask == SWT.COMMAND) && // mac
             (event.keyCode == 'a' || event.keyCode == 'A')) {
            // A selection from 0 to the text length covers everything; for 12 characters it is (0,
            // 12).
            BrowserView.getTextWidget(browserView).setSelection(new Point(0, BrowserView.getTextWidget(browserView).getText()
                    .length()));
        }
    }

    private final BrowserView browserView;
}
