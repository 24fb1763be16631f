/*
 * Gathers tree items of three URL types from every top-level item of the auto-detect view. It then
 * runs a runnable on the collected list under a busy cursor and refreshes the viewer.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.TreeItem;

final class ExpandAllAction extends Action {
    final AutoDetectView autoDetectView;

    ExpandAllAction(AutoDetectView autoDetectView, String text) {
        super(text);
        this.autoDetectView = autoDetectView;
    }

    @Override
    public void run() {

        TreeItem[] topItems = AutoDetectView.getTreeViewer().getTree().getItems();

        // One list is carried through all three passes: each collectItems call receives it, and
        // its return value becomes the list for the next call, so feed-type results come first,
        // then podcast, then video.
        ArrayList seenArray = new ArrayList();
        for(int i = 0; i< topItems.length;) {
            seenArray = autoDetectView.collectItems(topItems[i], seenArray, CONSTANTS.TYPE_FEED_URL);
            i++;
        }
        for(int i = 0; i< topItems.length;) {
            seenArray = autoDetectView.collectItems(topItems[i], seenArray, CONSTANTS.TYPE_PODCAST_URL);
            i++;
        }

        for(int i = 0; i< topItems.length;) {
            seenArray = autoDetectView.collectItems(topItems[i], seenArray, CONSTANTS.TYPE_VIDEO_URL);
            i++;
        }

        // process the collected items while a busy cursor is shown
        int[] nextId = new int[1];
        // nextId is a one-element array starting at 0, so the runnable gets an int it can change.
        // showWhile returns only after the runnable finishes.
        BusyIndicator.showWhile(AutoDetectView.getParentComposite().getDisplay(), new WaitForCompletionRunnable(this, nextId, seenArray));

        // The refresh comes after showWhile returns, so it runs once all the collected items have
        // been handled.
        AutoDetectView.getTreeViewer().refresh();


    }

}
