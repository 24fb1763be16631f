/*
 * Forwards each viewer double-click to the double-click action that AutoDetectView returns for its
 * owner, and runs that action at once.
 */
package com.lorsano.views;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

final class DoubleClickHandler implements IDoubleClickListener {
    final AutoDetectView owner;

    DoubleClickHandler(AutoDetectView view) {
        owner = view;
    }

    @Override
    public void doubleClick(DoubleClickEvent doubleclickevent) {
        AutoDetectView.getDoubleClickAction(owner).run();
    }

}
