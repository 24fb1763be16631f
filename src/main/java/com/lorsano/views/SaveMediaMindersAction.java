/*
 * run builds a SaveMediaMindersLoop and passes it to BusyIndicator.showWhile, which returns only
 * once the loop has ended. The loop's saved flag is set by the save on the display thread. That
 * flag decides whether an information dialog appears. The view's refreshed flag is cleared in both
 * cases.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;

// -------------------------------------------------------------------------
/**
 * Saves the media minders while showing a busy indicator.
 */
final class SaveMediaMindersAction extends Action {

    // -------------------------------------------------------------------------
    SaveMediaMindersAction( MediaMinderView view, String text ) {
        super( text );
        mediaMinderView = view;

    }

    // -------------------------------------------------------------------------
    @Override
    public void run() {
        final int[] nextId = new int[1];

        // A fresh one-element array is made on each run, and the worker takes nextId[0]++ from it,
        // so the id of this save is 0.
        SaveMediaMindersLoop runnable = new SaveMediaMindersLoop( this, nextId );
        BusyIndicator.showWhile( MediaMinderView.getComposite().getDisplay(), runnable );
        if (runnable.saved)
            MessageDialog.openInformation(
                                           MediaMinderView.getComposite().getShell(),
                                           infoStrings[1],
                                           infoStrings[0]);

        // Runs whether or not the save succeeded or the dialog was shown.
        MediaMinderView.setRefreshed(false);   
    }

    private final MediaMinderView mediaMinderView;
    private static String infoStrings[] = {
            "",
            ""};

}
